/*
 * Versioned relay through which the game reports events such as entering or leaving the game,
 * creating a role or leveling up, together with the current role. The event argument is a plain
 * string, so the constants below are the agreed values.
 */
package com.renlara.protocol.relay;

import android.app.Activity;

import com.renlara.protocol.Module;
import com.renlara.protocol.bean.Role;

public interface GameEvent extends Module {

    interface v1 extends GameEvent {
        public static final String kEventEnterGame = "kEventEnterGame"; // 进入游戏
        public static final String kEventExitGame = "kEventExitGame"; // 退出游戏
        public static final String kEventCreateRole = "kEventCreateRole";
        public static final String kEventUpgrade = "kEventUpgrade"; // 升级

        /**
         * 游戏事件发生时调用
         */
        void eventHappen(Activity activity, String event, Role.v1 role);
    }
}

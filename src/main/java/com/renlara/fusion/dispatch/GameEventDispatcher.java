/*
 * Delivers a named game event with a role to a module implementing GameEvent.v1. Modules of other
 * versions, or null, receive nothing.
 */
package com.renlara.fusion.dispatch;

import android.app.Activity;

import com.renlara.fusion.mapping.EventMapper;
import com.renlara.fusion.mapping.RoleAdapter;
import com.renlara.fusion.bean.Role;
import com.renlara.protocol.relay.GameEvent;

public class GameEventDispatcher {
    private static GameEventDispatcher instance = new GameEventDispatcher();

    private GameEventDispatcher() {
    }

    public static GameEventDispatcher getInstance() {
        return instance;
    }

    public void dispatchGameEvent(Activity activity, GameEvent gameEvent, String gameEventName, Role role) {
        if (gameEvent instanceof GameEvent.v1) {
            GameEvent.v1 gameEvent_v1 = (GameEvent.v1) gameEvent;
            // The event name goes through EventMapper and the role through RoleAdapter first, so
            // the module gets protocol forms rather than the fusion Role bean.
            gameEvent_v1.eventHappen(activity, EventMapper.normalizeEventName(gameEventName), RoleAdapter.adapt(role));
        }
    }
}

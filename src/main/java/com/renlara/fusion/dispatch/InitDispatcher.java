/*
 * Starts a module's initialization when it implements Init.v1, passing the Activity and that
 * module's config map. The module's result is relayed to the caller's ModuleResultListener. A
 * module of any other version is not initialized, and the callback is never called.
 */
package com.renlara.fusion.dispatch;

import android.app.Activity;

import com.renlara.fusion.callback.ModuleResultListener;
import com.renlara.protocol.Module;
import com.renlara.protocol.listener.InitListener;
import com.renlara.protocol.relay.Init;

import java.util.Map;

public class InitDispatcher {
    private static InitDispatcher instance = new InitDispatcher();

    private InitDispatcher() {
    }

    public static InitDispatcher getInstance() {
        return instance;
    }


    public void initModule(Activity activity, Init init, Map<String, String> config, ModuleResultListener callback) {
        if (init instanceof Init.v1) {
            Init.v1 init_v1 = (Init.v1) init;
            // An anonymous adapter from the protocol's InitListener.v1 to ModuleResultListener. It
            // captures callback, which must be non-null by the time the module reports.
            init_v1.init(activity, config, new InitListener.v1() {
                @Override
                public void onFail(Module module) {
                    callback.onFail(module);
                }

                @Override
                public void onSuccess(Module module) {
                    callback.onSuccess(module);
                }
            });
        }
    }
}

/*
 * Starts login on a module implementing Login.v1 and routes its outcome to a LoginResultListener,
 * logging each step through Logger. Results reach the caller only after setLoginListener has
 * wrapped the callback and handed it to the module. A module of another version is neither logged
 * in nor wired.
 */
package com.renlara.fusion.dispatch;

import android.app.Activity;

import com.renlara.fusion.callback.LoginResultListener;
import com.renlara.fusion.util.Logger;
import com.renlara.protocol.Module;
import com.renlara.protocol.function.Login;
import com.renlara.protocol.listener.LoginListener;

public class LoginDispatcher {
    private static LoginDispatcher instance = new LoginDispatcher();

    private LoginDispatcher() {
    }

    public static LoginDispatcher getInstance() {
        return instance;
    }

    public void login(Activity activity, Login login, boolean autoLogin) {
        // This logs before the version check, so a module that is not Login.v1 still produces the
        // line though no login happens. A null login throws NullPointerException here at getName.
        Logger.logInfo("call module " + login.getName() + "'s login method");

        if (login instanceof Login.v1) {
            Login.v1 login_v1 = (Login.v1) login;
            login_v1.login(activity, autoLogin);
        }
    }

    /**
     * Wraps callback in a protocol LoginListener.v1. Each outcome is logged with the module's name
     * before the callback is called.
     */
    public void setLoginListener(Login login, LoginResultListener callback) {
        if (login instanceof Login.v1) {
            Login.v1 login_v1 = (Login.v1) login;
            login_v1.setLoginListener(new LoginListener.v1() {

                @Override
                public void onFail(Module module) {
                    Logger.logInfo("module " + module.getName() + " login did fail");
                    callback.onFail(module);
                }

                @Override
                public void onSuccess(Module module, String uid, String token, String globalUid) {
                    Logger.logInfo("module " + module.getName() + " login did success");
                    callback.onSuccess(module, uid, token, globalUid);
                }
            });
        }
    }
}

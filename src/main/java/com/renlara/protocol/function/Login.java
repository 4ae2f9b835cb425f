/*
 * Versioned login protocol; set the listener before calling login, because results arrive only
 * through it and login returns nothing.
 */
package com.renlara.protocol.function;

import android.app.Activity;

import com.renlara.protocol.Module;
import com.renlara.protocol.listener.LoginListener;

public interface Login extends Module {
    interface v1 extends Login {
        void setLoginListener(LoginListener.v1 loginListener);

        void login(Activity activity, boolean autoLogin);
    }
}

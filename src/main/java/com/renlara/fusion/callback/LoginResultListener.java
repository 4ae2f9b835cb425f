/*
 * Login outcome callback. LoginDispatcher fills the extra argument on success with the module's
 * globalUid.
 */
package com.renlara.fusion.callback;

import com.renlara.protocol.Module;

public interface LoginResultListener {
    void onFail(Module module);
    void onSuccess(Module module, String uid, String token, String extra);
}

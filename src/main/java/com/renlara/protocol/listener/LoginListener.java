/*
 * Versioned login callback; success carries uid, token and a globalUid that MockModule passes as
 * null.
 */
package com.renlara.protocol.listener;

import com.renlara.protocol.Module;

public interface LoginListener {

    interface v1 extends LoginListener {
        void onSuccess(Module module, String uid, String token, String globalUid);

        void onFail(Module module);
    }
}

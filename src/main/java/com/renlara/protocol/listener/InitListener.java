/*
 * Versioned callback telling which module finished initialization and whether it succeeded.
 */
package com.renlara.protocol.listener;

import com.renlara.protocol.Module;

public interface InitListener {

    interface v1 extends InitListener {
        void onSuccess(Module module);

        void onFail(Module module);
    }
}

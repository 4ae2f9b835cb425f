/*
 * Versioned payment callback naming the module that reported the result.
 */
package com.renlara.protocol.listener;

import com.renlara.protocol.Module;

public interface PayListener {

    interface v1 extends PayListener {
        void onSuccess(Module module);

        void onFail(Module module);
    }
}

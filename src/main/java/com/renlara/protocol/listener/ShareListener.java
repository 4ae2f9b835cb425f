/*
 * Versioned share callback reporting success or failure for the given module.
 */
package com.renlara.protocol.listener;

import com.renlara.protocol.Module;

public interface ShareListener {
    interface v1 extends ShareListener {
        void onSuccess(Module module);

        void onFial(Module module);
    }

}

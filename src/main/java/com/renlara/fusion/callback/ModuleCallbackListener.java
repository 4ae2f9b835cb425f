/*
 * Success or failure callback naming the reporting module. PayDispatcher and
 * PayForProductDispatcher relay payment results through it.
 */
package com.renlara.fusion.callback;

import com.renlara.protocol.Module;

public interface ModuleCallbackListener {
    void onSuccess(Module module);
    void onFail(Module module);
}

/*
 * Success or failure callback naming the module. InitDispatcher uses it to report initialization
 * results.
 */
package com.renlara.fusion.callback;

import com.renlara.protocol.Module;

public interface ModuleResultListener {
    public void onSuccess(Module module);
    public void onFail(Module module);
}

/*
 * Callback into the host that a module receives through GetFusionsHandler, used to request an
 * Ability or a Function.
 */
package com.renlara.protocol.fusions;

import com.renlara.protocol.Module;
import com.renlara.protocol.function.Function;

public interface Handler {

    void requestAction(Module module, Ability ability);

    void requestAction(Module module, Module callbackModule, Function function);
}

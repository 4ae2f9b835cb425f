/*
 * Forwards show, module registration and sub-module function calls to a container that implements
 * GenericContainer.v1. Containers of any other version are ignored. A null container is ignored
 * too, since instanceof is false for null. Callers get no signal of whether a call was delivered,
 * and this class keeps no state.
 */
package com.renlara.fusion.dispatch;

import android.app.Activity;

import com.renlara.protocol.Module;
import com.renlara.protocol.container.GenericContainer;
import com.renlara.protocol.function.Function;

public class ContainerDispatcher {
    private static ContainerDispatcher instance = new ContainerDispatcher();

    private ContainerDispatcher() {
    }

    public static ContainerDispatcher getInstance() {
        return instance;
    }

    public void showContainer(Activity activity, GenericContainer genericContainer) {
        if (genericContainer instanceof GenericContainer.v1) {
            GenericContainer.v1 genericContainer_v1 = (GenericContainer.v1) genericContainer;
            genericContainer_v1.show(activity);
        }
    }

    /**
     * Adds no checks or ordering. When putModule, setSubModuleFunction and showContainer run
     * relative to each other is up to the caller.
     */
    public void putModule(GenericContainer genericContainer, Module module) {
        if (genericContainer instanceof GenericContainer.v1) {
            GenericContainer.v1 genericContainer_v1 = (GenericContainer.v1) genericContainer;
            genericContainer_v1.putModule(module);
        }
    }

    /**
     * The function is passed on unchanged; a null function is forwarded as is.
     */
    public void setSubModuleFunction(GenericContainer genericContainer, Function function) {
        if (genericContainer instanceof GenericContainer.v1) {
            GenericContainer.v1 genericContainer_v1 = (GenericContainer.v1) genericContainer;
            genericContainer_v1.setSubModuleFunction(function);
        }
    }
}

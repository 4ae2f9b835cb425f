/*
 * Module that groups other modules: putModule adds one, setSubModuleFunction sets the Function
 * involved, and show takes the Activity to use.
 */
package com.renlara.protocol.container;

import android.app.Activity;

import com.renlara.protocol.Module;
import com.renlara.protocol.function.Function;

public interface GenericContainer extends Module {
    interface v1 extends GenericContainer {
        void setSubModuleFunction(Function function);

        void putModule(Module module);

        void show(Activity activity);
    }
}

/*
 * Lets the user pick one of several modules that offer the same function. Fusion calls
 * setSubModuleFunction, which resets the list, then putModule for each candidate, then show. The
 * tapped entry is handed, with the stored function, to the Handler set through setFusionsHandler,
 * so that handler must be set before the dialog is answered.
 */
package com.renlara.container;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.renlara.protocol.Module;
import com.renlara.protocol.container.GenericContainer;
import com.renlara.protocol.function.Function;
import com.renlara.protocol.fusions.Handler;
import com.renlara.protocol.relay.GetFusionsHandler;

import java.util.ArrayList;

/**
 * The module "container": when several modules offer one function (login, pay), shows them by their display names
 * and hands the one chosen back to Fusion through its Handler, which runs the function on it.
 */
public class ModuleChooser implements GenericContainer.v1, GetFusionsHandler {
    private final ArrayList<Module> modules = new ArrayList<>();
    private Function function;
    private Handler fusionsHandler;

    @Override
    public void setSubModuleFunction(Function function) {
        this.function = function;
        // Clearing here keeps modules from an earlier function out of the next list.
        modules.clear();
    }

    @Override
    public void putModule(Module module) {
        modules.add(module);
    }

    @Override
    public void show(Activity activity) {
        // Names are built in list order, so the tapped index which maps straight back to
        // modules.get(which).
        String[] names = new String[modules.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = modules.get(i).getDisplayName();
        }
        // The dialog is not cancelable, so back or an outside tap cannot close it and the user
        // must choose a module.
        new AlertDialog.Builder(activity).setTitle(getDisplayName()).setCancelable(false)
                .setItems(names, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        fusionsHandler.requestAction(ModuleChooser.this, modules.get(which), function);
                    }
                }).show();
    }

    @Override
    public void setFusionsHandler(Handler fusionsHandler) {
        this.fusionsHandler = fusionsHandler;
    }

    @Override
    public String getName() {
        return "container";
    }

    @Override
    public String getDisplayName() {
        return "Choose";
    }

    @Override
    public String getVersion() {
        return "1";
    }

    @Override
    public String getLogoPath() {
        return "";
    }
}

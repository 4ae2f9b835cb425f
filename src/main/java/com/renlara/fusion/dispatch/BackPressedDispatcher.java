/*
 * Chooses one back-pressed dialog from a list of modules and shows it on the given Activity. Only
 * modules implementing BackPressedDialog.v1 are considered, ranked by their Preemption value.
 * Nothing is shown when no module qualifies or the list is empty.
 */
package com.renlara.fusion.dispatch;

import android.app.Activity;

import com.renlara.protocol.Module;
import com.renlara.protocol.ui.BackPressedDialog;

import java.util.ArrayList;

public class BackPressedDispatcher {
    private static BackPressedDispatcher instance = new BackPressedDispatcher();

    private BackPressedDispatcher() {
    }

    public static BackPressedDispatcher getInstance() {
        return instance;
    }

    /**
     * Enum compareTo follows declaration order, so this is true when priority is declared at or
     * before other.
     */
    private boolean isLowerOrEqual(BackPressedDialog.v1.Preemption priority, BackPressedDialog.v1.Preemption other) {
        return priority.compareTo(other) <= 0;
    }

    public void dispatchBackPressed(ArrayList<Module> modules, Activity activity) {
        // Starting from LOWEST means a module that reports LOWEST still qualifies through the
        // equal case. A module whose value is declared after LOWEST is never chosen.
        BackPressedDialog.v1.Preemption priority = BackPressedDialog.v1.Preemption.LOWEST;
        Module chosen = null;
        // Keeps the module with the smallest preemption order; later modules win ties.
        for (Module module : modules) {
            if (module instanceof BackPressedDialog.v1) {
                BackPressedDialog.v1 backPressedDialog_v1 = (BackPressedDialog.v1) module;
                BackPressedDialog.v1.Preemption dialogPriority = backPressedDialog_v1.getBackPressedDialogPreemption();
                if (isLowerOrEqual(dialogPriority, priority)) {
                    chosen = module;
                    priority = dialogPriority;
                }
            }
        }

        // The cast cannot fail, because chosen is only assigned inside the instanceof branch
        // above.
        if (chosen != null) {
            BackPressedDialog.v1 backPressedDialog_v1 = (BackPressedDialog.v1) chosen;
            backPressedDialog_v1.showBackPressedDialog(activity);
        }
    }
}

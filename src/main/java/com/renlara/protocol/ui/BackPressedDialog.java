/*
 * Module contract for a back-press dialog; each v1 module reports a preemption rank along with its
 * show method.
 */
package com.renlara.protocol.ui;

import android.app.Activity;

import com.renlara.protocol.Module;

public interface BackPressedDialog extends Module {

    interface v1 extends BackPressedDialog {
        /**
         * 抢占顺序，越靠前越优先；LOWEST 必须是最后一个
         */
        enum Preemption {
            HIGHEST, HIGH, NORMAL, LOW, LOWEST
        }

        Preemption getBackPressedDialogPreemption();

        void showBackPressedDialog(Activity activity);
    }
}

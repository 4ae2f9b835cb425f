/*
 * Default back-pressed dialog module at the lowest preemption; it reports fixed identity strings
 * and an empty logo path.
 */
package com.renlara.back_pressed_dialog;

import android.app.Activity;

import com.renlara.protocol.ui.BackPressedDialog;

public class Entry implements BackPressedDialog.v1 {

    @Override
    public BackPressedDialog.v1.Preemption getBackPressedDialogPreemption() {
        return BackPressedDialog.v1.Preemption.LOWEST;
    }

    @Override
    public void showBackPressedDialog(Activity activity){
        // Each call builds a new Dialog on the given activity and shows it at once.
        Dialog dialog=new Dialog(activity);
        dialog.show();
    }


    @Override
    public String getName() {
        return "defaultBackPressedDialog";
    }

    @Override
    public String getVersion() {
        return "1";
    }

    @Override
    public String getDisplayName() {
        return "defaultBackPressedDialog";
    }

    @Override
    public String getLogoPath() {
        return "";
    }
}

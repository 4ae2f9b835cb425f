/*
 * Closes the info dialog from its Cancel button. It leaves the showing flag and the callback
 * untouched, so no result is reported.
 */
package c.mpayments.android.subscription;

import android.view.View;

import c.mpayments.android.dialog.AlertDialogBuilder;

class DismissClickListener implements View.OnClickListener {
    final ShowIntervalsOperation owner;
    final AlertDialogBuilder dialog;

    DismissClickListener(ShowIntervalsOperation owner, AlertDialogBuilder dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

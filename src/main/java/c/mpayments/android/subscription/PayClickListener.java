/*
 * Handles the Pay button: it closes the dialog, clears the showing flag so onRecreate will not
 * rebuild it, and reports success. The interval charged is whichever one was last stored in the
 * session.
 */
package c.mpayments.android.subscription;

import android.view.View;

import c.mpayments.android.dialog.AlertDialogBuilder;
import mpayments.android.util.Logger;

class PayClickListener implements View.OnClickListener {
    final ShowIntervalsOperation owner;
    final AlertDialogBuilder dialog;

    PayClickListener(ShowIntervalsOperation owner, AlertDialogBuilder dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Logger.debug("User pressed 'Pay' button.");
        dialog.dismiss();
        owner.showing = false;
        owner.getCallback().onSuccess();

    }
}

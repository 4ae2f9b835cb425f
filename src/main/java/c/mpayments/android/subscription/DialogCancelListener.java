/*
 * Handles a back-press cancel of the pay dialog. It clears the showing flag and reports
 * cancellation just like the Cancel button, but does not dismiss, because cancelling already
 * closes the dialog.
 */
package c.mpayments.android.subscription;

import android.content.DialogInterface;

import mpayments.android.util.Logger;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final ShowIntervalsOperation owner;

    DialogCancelListener(ShowIntervalsOperation owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Logger.debug("User canceled dialog (by pressing 'back').");
        owner.showing = false;
        owner.getCallback().onCancel();
    }
}

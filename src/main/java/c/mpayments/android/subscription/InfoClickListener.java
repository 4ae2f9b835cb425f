/*
 * Handles the pay dialog's Info button. It builds a new info dialog, holds it weakly on the owner
 * so onDestroy can dismiss it, and shows it.
 */
package c.mpayments.android.subscription;

import android.app.Dialog;
import android.view.View;

import mpayments.android.util.Logger;

import java.lang.ref.WeakReference;

class InfoClickListener implements View.OnClickListener {
    final ShowIntervalsOperation owner;

    InfoClickListener(ShowIntervalsOperation owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Logger.debug("User pressed 'Info' button.");
        owner.infoDialog = new WeakReference(owner.buildInfoDialog());
        ((Dialog) owner.infoDialog.get()).show();
    }
}

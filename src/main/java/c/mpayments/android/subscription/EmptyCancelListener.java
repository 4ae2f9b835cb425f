/*
 * Cancel listener for the info dialog that does nothing, so backing out of the info text reports
 * no result.
 */
package c.mpayments.android.subscription;

import android.content.DialogInterface;

class EmptyCancelListener implements DialogInterface.OnCancelListener {
    final ShowIntervalsOperation owner;

    EmptyCancelListener(ShowIntervalsOperation owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        //empty
    }
}

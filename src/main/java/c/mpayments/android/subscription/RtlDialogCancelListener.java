package c.mpayments.android.subscription;

import android.content.DialogInterface;

import mpayments.android.util.Logger;

/**
 * Back on the progress dialog of GetSubscriptionIntervalsOperation (both its right-to-left and its plain form):
 * stops the operation; its interrupted worker then reports the cancel (IntervalsHandler).
 */
class RtlDialogCancelListener implements DialogInterface.OnCancelListener {
	final GetSubscriptionIntervalsOperation owner;

	RtlDialogCancelListener(GetSubscriptionIntervalsOperation owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		Logger.debug("User canceled the intervals' progress dialog.");
		owner.stop();
	}
}

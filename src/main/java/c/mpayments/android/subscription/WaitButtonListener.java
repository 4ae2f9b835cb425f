/*
 * Handles the wait dialog's wait button: it closes the dialog and restarts the 10000 ms wait
 * period, so the worker keeps polling and may offer the dialog again later.
 */
package c.mpayments.android.subscription;

import android.view.View;

import c.mpayments.android.dialog.AlertDialogBuilder;
import mpayments.android.util.Logger;

class WaitButtonListener implements View.OnClickListener {
	final GetSubscriptionInstructionOperation owner;
	final AlertDialogBuilder dialog;

	WaitButtonListener(GetSubscriptionInstructionOperation owner,
			AlertDialogBuilder dialog) {
		super();
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		Logger.log("User clicked 'Wait' button.", "GetSubscriptionInstructionOperation");
		dialog.dismiss();
		if(owner.waitDialogRef != null && owner.waitDialogRef.get() != null) {
			owner.waitDialogRef.clear();
			owner.waitDialogRef=null;
		}
		
		// The dialog can come back only after both of these steps, because the worker asks for it
		// only when waitDialogRef is null and this new period has run out.
		owner.lastRequestTime=System.currentTimeMillis();
		owner.waitDialogShown=false;
	}
}

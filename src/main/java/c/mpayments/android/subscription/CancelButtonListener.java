/*
 * Handles the wait dialog's cancel button: it dismisses the dialog, drops the owner's reference to
 * it, interrupts the polling worker if it is alive, and clears waitDialogShown so that recreate
 * will not bring the dialog back.
 */
package c.mpayments.android.subscription;

import android.view.View;

import c.mpayments.android.dialog.AlertDialogBuilder;
import mpayments.android.util.Logger;

class CancelButtonListener implements View.OnClickListener {
	final GetSubscriptionInstructionOperation owner;
	final AlertDialogBuilder dialog;

	CancelButtonListener(GetSubscriptionInstructionOperation owner,
			AlertDialogBuilder dialog) {
		super();
		this.owner = owner;
		this.dialog = dialog;
	}


			@Override
			public void onClick(View v) {
				Logger.log("User clicked 'Cancel' button.", "GetSubscriptionInstructionOperation");
				dialog.dismiss();
				if(owner.waitDialogRef != null && owner.waitDialogRef.get() != null) {
					owner.waitDialogRef.clear();
					owner.waitDialogRef=null;
				}
				
			    // This path leaves the owner's cancelled flag false, so the worker's message 4 is
			    // reported as onCancel by InstructionHandler.
			    if(owner.worker != null && owner.worker.isAlive()) {
			    	owner.worker.interrupt();
			    }
			    owner.waitDialogShown=false;
				}
		}

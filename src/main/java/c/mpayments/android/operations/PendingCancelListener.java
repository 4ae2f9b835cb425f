/*
 * Handles the Back-button cancel of the pending-transaction dialog; unlike the 'No' button, it
 * reports onFailure rather than onCancel to the operation's callback.
 */
package c.mpayments.android.operations;

import android.content.DialogInterface;

import c.mpayments.android.dialog.AlertDialogBuilder;
import mpayments.android.util.Logger;

class PendingCancelListener implements DialogInterface.OnCancelListener{
	
	final ShowPendingTransactionDialogOperation operation;
	final AlertDialogBuilder dialog;
	
	PendingCancelListener(ShowPendingTransactionDialogOperation r, AlertDialogBuilder b){
		operation = r;
		dialog = b;
	}

	@Override
	public void onCancel(DialogInterface di) {
		Logger.debug("User dismissed dialog by clicking 'Back' button", "ShowPendingTransactionDialogOperation");
		// Cleared first so that a later recreate does not bring the dialog back.
		operation.dialogShown = false;
		dialog.dismiss();
		Logger.debug("Notifying handler with 'onFailed()' signal.", "ShowPendingTransactionDialogOperation");
		operation.getCallback().onFailure();
	}
}

/*
 * Handles 'No' in the pending-transaction dialog: it clears the operation's dialogShown flag so
 * recreate won't show the dialog again, closes the dialog and reports a cancel to the callback.
 */
package c.mpayments.android.operations;

import android.view.View;

import c.mpayments.android.dialog.AlertDialogBuilder;
import mpayments.android.util.Logger;

class NoClickListener implements View.OnClickListener{
	
	final ShowPendingTransactionDialogOperation operation;
	final AlertDialogBuilder dialog;
	
	NoClickListener(ShowPendingTransactionDialogOperation r, AlertDialogBuilder b){
		operation = r;
		dialog = b;
	}

	@Override
	public void onClick(View v) {
		Logger.debug("User clicked 'No'", "ShowPendingTransactionDialogOperation");
		operation.dialogShown = false;
		dialog.dismiss();
		Logger.debug("Notifying handler with 'onCanceled()' signal.", "ShowPendingTransactionDialogOperation");
		operation.getCallback().onCancel();
	}
}

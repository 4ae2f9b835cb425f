/*
 * Handles 'Yes' in the pending-transaction dialog: it clears dialogShown so recreate won't show
 * the dialog again, closes it and reports success to the operation's callback.
 */
package c.mpayments.android.operations;

import android.view.View;

import c.mpayments.android.dialog.AlertDialogBuilder;
import mpayments.android.util.Logger;

class YesClickListener implements View.OnClickListener{
	
	final ShowPendingTransactionDialogOperation operation;
	final AlertDialogBuilder dialog;
	
	YesClickListener(ShowPendingTransactionDialogOperation r, AlertDialogBuilder b){
		operation = r;
		dialog = b;
	}

	@Override
	public void onClick(View v) {
		Logger.debug("User clicked 'Yes'", "ShowPendingTransactionDialogOperation");
		operation.dialogShown = false;
		dialog.dismiss();
		Logger.debug("Notifying handler with 'onComplete()' signal.", "ShowPendingTransactionDialogOperation");
		operation.getCallback().onSuccess();
	}
}

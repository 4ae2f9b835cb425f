/*
 * Handles the Wait button of the purchase dialog with the same steps as the back key in
 * PurchaseWaitBackListener. It closes the dialog, drops the weak reference, clears dialogShown and
 * stamps waitingForSms with the current time, so the operation keeps running.
 */
package c.mpayments.android.operations;

import android.view.View;

import c.mpayments.android.dialog.AlertDialogBuilder;
import mpayments.android.util.Logger;

class PurchaseWaitClickListener implements View.OnClickListener {
	final AlertDialogBuilder dialog;

	final GetPurchaseInstructionOperation operation;

	PurchaseWaitClickListener(GetPurchaseInstructionOperation h, AlertDialogBuilder d) {
		operation = h;
		dialog = d;
	}

	@Override
	public void onClick(View v) {
		Logger.debug("User clicked 'Wait' button. Continue waiting ...", "GetPurchaseInstructionOperation");
		dialog.dismiss();
		// The reference is dropped only if it still holds a dialog.
		if (operation.dialogRef != null && operation.dialogRef.get() != null) {
			operation.dialogRef.clear();
			operation.dialogRef = null;
		}
		operation.dialogShown = false;
		operation.waitingForSms = System.currentTimeMillis();
	}
}

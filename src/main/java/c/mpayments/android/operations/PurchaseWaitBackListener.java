/*
 * Makes the back key on the purchase dialog mean "keep waiting". The dialog closes, its reference
 * is dropped and dialogShown is cleared, but the operation is not cancelled.
 */
package c.mpayments.android.operations;

import android.content.DialogInterface;

import mpayments.android.util.Logger;

class PurchaseWaitBackListener implements DialogInterface.OnCancelListener {
	final GetPurchaseInstructionOperation operation;

	PurchaseWaitBackListener(GetPurchaseInstructionOperation h) {
		operation = h;
	}

	@Override
	public void onCancel(DialogInterface di) {
		Logger.debug("User pressed back. Continue waiting ...", "GetPurchaseInstructionOperation");
		di.dismiss();
		if (operation.dialogRef != null && operation.dialogRef.get() != null) {
			operation.dialogRef.clear();
			operation.dialogRef = null;
		}
		operation.dialogShown = false;
		// Wall-clock milliseconds from System.currentTimeMillis become the new waiting mark.
		operation.waitingForSms = System.currentTimeMillis();
	}
}

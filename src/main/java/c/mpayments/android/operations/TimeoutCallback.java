/*
 * Main-thread handler for GetPurchaseInstructionOperation, keyed on msg.what. Message 1 ends the
 * operation with success, 2 with failure, 4 with a cancel, and 5 shows the wait dialog. Each
 * ending calls destroy() before the callback. Any other code is ignored.
 */
package c.mpayments.android.operations;

import android.os.Handler;
import android.os.Message;

import c.mpayments.android.dialog.AlertDialogBuilder;
import mpayments.android.util.Logger;

import java.lang.ref.WeakReference;

class TimeoutCallback extends Handler {

	final GetPurchaseInstructionOperation owner;

	TimeoutCallback(GetPurchaseInstructionOperation owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Logger.log("Received message 'OPERATION_COMPLETE'.", "GetPurchaseInstructionOperation");
			owner.destroy();
			owner.getCallback().onSuccess();
			break;
		case 2:
			Logger.log("Received message 'OPERATION_FAILED'.", "GetPurchaseInstructionOperation");
			owner.destroy();
			owner.getCallback().onFailure();
			break;
		case 4:
			// When a stop was already requested, the message is only logged, and neither destroy()
			// nor onCancel runs.
			if (!owner.isStopRequested()) {
				Logger.log("Received message 'OPERATION_CANCELED'.", "GetPurchaseInstructionOperation");
				owner.destroy();
				owner.getCallback().onCancel();
			} else {
				Logger.log("Operation is already stopped.", "GetPurchaseInstructionOperation");
			}
			break;
		case 5:
			Logger.log("Received message 'OPERATION_SHOW_WAIT_DIALOG'.", "GetPurchaseInstructionOperation");
			// The new dialog is held weakly and flagged as shown. The back and button listeners of
			// that dialog undo both.
			owner.dialogRef = new WeakReference(owner.createWaitDialog());
			((AlertDialogBuilder) owner.dialogRef.get()).show();
			owner.dialogShown = true;
			break;
		default:
			break;
		}
	}
}

/*
 * Receives the worker's message codes on the looper of the thread that created the operation. It
 * maps 1 to success, 2 to failure and 4 to cancellation, builds and shows the wait dialog on 5,
 * and ignores any other code.
 */
package c.mpayments.android.subscription;

import android.os.Handler;
import android.os.Message;

import c.mpayments.android.dialog.AlertDialogBuilder;
import mpayments.android.util.Logger;

import java.lang.ref.WeakReference;

class InstructionHandler extends Handler {
	
	final GetSubscriptionInstructionOperation owner;

	InstructionHandler(GetSubscriptionInstructionOperation owner) {
		super();
		this.owner=owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 1:
				Logger.log("Received message 'OPERATION_COMPLETE'.", "GetSubscriptionInstructionOperation");
				owner.getCallback().onSuccess();
				break;
			case 2:
				Logger.log("Received message 'OPERATION_FAILED'.", "GetSubscriptionInstructionOperation");
				owner.getCallback().onFailure();
				break;
			case 4:
				// stop() has already set cancelled and called onCancel, so this branch skips a
				// second call; a cancel from the dialog button leaves the flag false and is
				// reported here.
				if (!owner.isCancelled()) {
					Logger.log("Received message 'OPERATION_CANCELED'.", "GetSubscriptionInstructionOperation");
					if (owner.getCallback() != null) {
						owner.getCallback().onCancel();
					}
				} 
				else {
					Logger.log("Operation is already stopped.", "GetSubscriptionInstructionOperation");
				}
				break;
			case 5:
				Logger.log("Received message 'OPERATION_SHOW_WAIT_DIALOG'.", "GetSubscriptionInstructionOperation");
				owner.waitDialogRef = new WeakReference(owner.createWaitDialog());
				((AlertDialogBuilder) (owner.waitDialogRef.get())).show();
				// Once this is recorded, recreate can rebuild the dialog, and the now non-null
				// waitDialogRef stops the worker from asking again.
				owner.waitDialogShown = true;
				break;
			default:
				break;
			}
		
	}
}

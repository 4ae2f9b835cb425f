package c.mpayments.android.subscription;

import android.os.Handler;
import android.os.Message;

import mpayments.android.util.Logger;

/**
 * Receives, on the main thread, how the worker of GetSubscriptionIntervalsOperation ended: the intervals arrived
 * (1), the server refused or could not be reached (2), or the worker was interrupted (4). It closes the progress
 * dialog and tells the operation's callback.
 */
class IntervalsHandler extends Handler {

	final GetSubscriptionIntervalsOperation owner;

	IntervalsHandler(GetSubscriptionIntervalsOperation owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Logger.log("Received message 'OPERATION_COMPLETE'.", "GetSubscriptionIntervalsOperation");
			owner.destroy();
			owner.getCallback().onSuccess();
			break;
		case 2:
			Logger.log("Received message 'OPERATION_FAILED'.", "GetSubscriptionIntervalsOperation");
			owner.destroy();
			owner.getCallback().onFailure();
			break;
		case 4:
			Logger.log("Received message 'OPERATION_CANCELED'.", "GetSubscriptionIntervalsOperation");
			owner.destroy();
			if (owner.getCallback() != null) {
				owner.getCallback().onCancel();
			}
			break;
		default:
			break;
		}
	}
}

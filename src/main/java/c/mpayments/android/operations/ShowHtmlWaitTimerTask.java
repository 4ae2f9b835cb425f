/*
 * A one-shot timer task that, once the wait delay has passed, builds and shows the operation's
 * wait dialog on the main thread and keeps only a weak reference to it in the owner.
 */
package c.mpayments.android.operations;

import android.os.Handler;
import android.os.Looper;

import c.mpayments.android.dialog.AlertDialogBuilder;
import mpayments.android.util.Logger;

import java.lang.ref.WeakReference;
import java.util.TimerTask;

class ShowHtmlWaitTimerTask extends TimerTask {
	final ShowHtmlWidgetOperation owner;

    ShowHtmlWaitTimerTask(ShowHtmlWidgetOperation owner) {
		super();
		this.owner=owner;
	}

	@Override
	public void run() {
		// the timer's thread has no looper: the dialog is made and shown on the main thread
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				// The flag is read and set only inside this main-thread runnable, so the wait
				// dialog is shown at most once per operation.
				if (!owner.waitDialogShown) {
					Logger.log("Received message 'OPERATION_SHOW_WAIT_DIALOG'.",
							"ShowHtmlWidgetOperation");
					AlertDialogBuilder dialog = owner.createWaitDialog();
					owner.waitDialogRef = new WeakReference(dialog);

					dialog.show();

					owner.waitDialogShown = true;
				}
			}
		});
	}
}

/*
 * Treats Back on the ShowHtmlWidgetOperation wait dialog as a choice to keep waiting: it closes
 * the dialog, drops the weak reference, asks the operation to schedule the wait dialog again and
 * clears waitDialogShown.
 */
package c.mpayments.android.operations;

import android.content.DialogInterface;

import mpayments.android.util.Logger;

class WaitBackListener implements DialogInterface.OnCancelListener {

	final ShowHtmlWidgetOperation operation;
	
	WaitBackListener(ShowHtmlWidgetOperation h){
		operation = h;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		Logger.debug("User clicked 'Back' button. Continue waiting SMS ...", "ShowHtmlWidgetOperation");
		dialog.dismiss();
		if(operation.waitDialogRef != null && operation.waitDialogRef.get() != null){
			operation.waitDialogRef.clear();
			operation.waitDialogRef = null;
		}
		operation.scheduleWaitDialog();
		operation.waitDialogShown = false;
	}

}

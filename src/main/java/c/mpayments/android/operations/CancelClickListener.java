/*
 * Reacts to the cancel button of a ShowHtmlWidgetOperation wait dialog by closing the dialog,
 * dropping the operation's reference to it, destroying the operation and reporting a cancel to its
 * callback.
 */
package c.mpayments.android.operations;

import android.view.View;

import c.mpayments.android.dialog.AlertDialogBuilder;
import mpayments.android.util.Logger;

class CancelClickListener implements View.OnClickListener {

	final AlertDialogBuilder dialog;
	
	final ShowHtmlWidgetOperation operation;
	
	CancelClickListener(ShowHtmlWidgetOperation h, AlertDialogBuilder d){
		operation = h;
		dialog = d;
	}
	
	@Override
	public void onClick(View v) {
		Logger.debug("User clicked 'Cancel' button.", "ShowHtmlWidgetOperation");
		dialog.dismiss();
		if(operation.waitDialogRef != null && operation.waitDialogRef.get() != null){
			operation.waitDialogRef.clear();
			operation.waitDialogRef = null;
		}
		operation.waitDialogShown = false;
		// Teardown comes before onCancel, so the callback runs against an operation that is
		// already destroyed.
		operation.destroy();
		operation.getCallback().onCancel();

	}

}

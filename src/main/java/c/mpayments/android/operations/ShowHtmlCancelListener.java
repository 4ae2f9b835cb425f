/*
 * Handles back-key cancellation of the widget dialog: it steps back through the web view history,
 * or ends the operation and reports cancellation.
 */
package c.mpayments.android.operations;

import android.app.Dialog;
import android.content.DialogInterface;

import mpayments.android.util.Logger;

class ShowHtmlCancelListener implements DialogInterface.OnCancelListener {
	final ShowHtmlWidgetOperation owner;
	
	ShowHtmlCancelListener(ShowHtmlWidgetOperation owner) {
		this.owner = owner;
	
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		Logger.log("User canceled dialog by clicking 'back' button.","ShowHtmlWidgetOperation");
		if(owner.webView.canGoBack() == true){
			// Cancelling has already dismissed the dialog, so it is shown again after going back a
			// page.
			owner.webView.goBack();
			((Dialog) dialogInterface).show();
		}
		else {
		owner.destroy();
		owner.getCallback().onCancel();
		}
	}
}

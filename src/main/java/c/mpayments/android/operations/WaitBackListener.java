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
		if(operation.waitDialogRef2 != null && operation.waitDialogRef2.get() != null){
			operation.waitDialogRef2.clear();
			operation.waitDialogRef2 = null;
		}
		operation.scheduleWaitDialog();
		operation.waitDialogShown = false;
	}

}

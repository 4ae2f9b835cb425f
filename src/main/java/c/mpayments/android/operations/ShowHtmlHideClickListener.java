/*
 * A click listener that closes the widget dialog and then reports success to the operation's
 * callback, so the dialog is off screen before the caller reacts.
 */
package c.mpayments.android.operations;

import android.view.View;

import c.mpayments.android.dialog.AlertDialogBuilder;

class ShowHtmlHideClickListener implements View.OnClickListener {
	final ShowHtmlWidgetOperation owner;
	final AlertDialogBuilder dialog;
	

	ShowHtmlHideClickListener(ShowHtmlWidgetOperation owner,
			AlertDialogBuilder dialog) {
		super();
		this.owner = owner;
		this.dialog = dialog;
	}


	@Override
	public void onClick(View v) {
		//Hide click
			  dialog.dismiss();			
			  owner.getCallback().onSuccess();
					      
		}
	
}

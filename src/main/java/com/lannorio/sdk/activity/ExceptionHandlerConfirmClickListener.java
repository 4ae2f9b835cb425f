/*
 * Confirm-button handler that sets showAutoLoginExceptionHandlerFlag and then dismisses its
 * dialog, so AutoLoginExceptionDismissListener, if attached, takes its finish branch.
 */
package com.lannorio.sdk.activity;

import android.app.AlertDialog;
import android.view.View;

class ExceptionHandlerConfirmClickListener implements View.OnClickListener {

	final OasisSdkLoginActivity loginActivity;
	private final AlertDialog dialog;
	
	ExceptionHandlerConfirmClickListener(OasisSdkLoginActivity loginActivity, AlertDialog dialog) {
		this.loginActivity = loginActivity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// This must come before dismiss(), because the dismiss listener reads the flag.
		loginActivity.showAutoLoginExceptionHandlerFlag = true;
		dialog.dismiss();
	}

}

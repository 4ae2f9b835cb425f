/*
 * Finishes the login activity when the attached dialog is dismissed, without changing any state or
 * checking how it closed.
 */
package com.lannorio.sdk.activity;

import android.content.DialogInterface;

class FinishOnDismissListener implements DialogInterface.OnDismissListener {

	final OasisSdkLoginActivity loginActivity;
	
	FinishOnDismissListener(OasisSdkLoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		loginActivity.finish();
	}

}

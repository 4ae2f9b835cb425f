/*
 * Finishes the login activity whenever the attached dialog is dismissed, no matter how the dialog
 * was closed.
 */
package com.lannorio.sdk.activity;

import android.content.DialogInterface;

class FinishActivityOnDismissListener implements DialogInterface.OnDismissListener {

	final OasisSdkLoginActivity loginActivity;
	
	FinishActivityOnDismissListener(OasisSdkLoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		loginActivity.finish();
	}

}

package com.lannorio.sdk.activity;

import android.app.AlertDialog;
import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {

	final OasisSdkLoginActivity loginActivity;
	private final AlertDialog dialog;
	
	CancelDialogClickListener(OasisSdkLoginActivity loginActivity, AlertDialog dialog) {
		this.loginActivity = loginActivity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}

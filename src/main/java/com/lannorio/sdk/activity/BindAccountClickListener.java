/*
 * Click handler that opens OasisSdkBindActivity with the extra "isVisibility" set to false, then
 * dismisses the dialog it was built with.
 */
package com.lannorio.sdk.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

class BindAccountClickListener implements View.OnClickListener {

	final OasisSdkLoginActivity loginActivity;
	private final AlertDialog dialog;
	
	BindAccountClickListener(OasisSdkLoginActivity loginActivity, AlertDialog dialog) {
		this.loginActivity = loginActivity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The activity starts the intent, so the new screen opens in its task.
		loginActivity.startActivity(new Intent().setClass(
				loginActivity.getApplicationContext(),
				OasisSdkBindActivity.class).putExtra("isVisibility", false));
		dialog.dismiss();
	}

}

/*
 * Click handler that opens OasisSdkWebActivity with the extra "type" set to 1, then dismisses the
 * dialog it was built with.
 */
package com.lannorio.sdk.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

class WebPageClickListener implements View.OnClickListener {

	final OasisSdkLoginActivity loginActivity;
	private final AlertDialog dialog;
	
	WebPageClickListener(OasisSdkLoginActivity loginActivity, AlertDialog dialog) {
		this.loginActivity = loginActivity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The activity starts the intent, so the web screen opens in its task.
		loginActivity.startActivity(new Intent()
				.setClass(loginActivity.getApplicationContext(),
						OasisSdkWebActivity.class).putExtra("type", 1));
		dialog.dismiss();
	}

}

/*
 * Click handler that empties the login password field, which makes PasswordTextWatcher hide the
 * clear button if that watcher is attached.
 */
package com.lannorio.sdk.activity;

import android.view.View;

class ClearPasswordClickListener implements View.OnClickListener {

	final OasisSdkLoginActivity loginActivity;
	
	ClearPasswordClickListener(OasisSdkLoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public void onClick(View v) {
		loginActivity.et_login_p.setText("");
	}

}

/*
 * Click handler that passes the clicked view to the activity's onClickForgetpw, so that method can
 * serve as an ordinary listener.
 */
package com.lannorio.sdk.activity;

import android.view.View;

class ForgetPasswordClickListener implements View.OnClickListener {

	final OasisSdkLoginActivity loginActivity;
	
	ForgetPasswordClickListener(OasisSdkLoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public void onClick(View view) {
		loginActivity.onClickForgetpw(view);
	}

}

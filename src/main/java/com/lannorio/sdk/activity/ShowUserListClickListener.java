/*
 * Opens the logged-in users popup on click, but only when listUsersLogined is non-null and has at
 * least one entry; otherwise the click does nothing.
 */
package com.lannorio.sdk.activity;

import android.view.View;

class ShowUserListClickListener implements View.OnClickListener {

	final OasisSdkLoginActivity loginActivity;
	
	ShowUserListClickListener(OasisSdkLoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public void onClick(View v) {
		if (loginActivity.listUsersLogined != null
				&& loginActivity.listUsersLogined.size() > 0) {
			loginActivity.popUserListWindow();
		}
	}

}

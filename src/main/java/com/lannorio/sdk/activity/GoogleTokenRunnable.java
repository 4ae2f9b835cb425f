/*
 * Fetches a Google OAuth2 token with the profile scope for the given account email. It hands the
 * person, email and token to MyGoogleLoginCallback.success, and any failure goes to
 * callback.exception.
 */
package com.lannorio.sdk.activity;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.plus.model.people.Person;
import com.lannorio.sdk.base.utils.BaseUtils;

class GoogleTokenRunnable implements Runnable {

	final OasisSdkLoginActivity loginActivity;
	private final String email;
	private final OasisSdkLoginActivity.MyGoogleLoginCallback callback;
	private final Person currentPerson;
	
	GoogleTokenRunnable(OasisSdkLoginActivity loginActivity, String email, OasisSdkLoginActivity.MyGoogleLoginCallback callback, Person currentPerson) {
		this.loginActivity = loginActivity;
		this.email = email;
		this.callback = callback;
		this.currentPerson = currentPerson;
	}

	@Override
	public void run() {
		try {
			// GoogleAuthUtil.getToken blocks on network work, so this runnable has to run off the
			// main thread.
			String token = GoogleAuthUtil
					.getToken(
							loginActivity.getApplicationContext(),
							email,
							"oauth2:profile https://www.googleapis.com/auth/userinfo.profile");
			BaseUtils.log(OasisSdkLoginActivity.TAG, "token received");
			callback.success(currentPerson, email, token);
		} catch (Exception e) {
			callback.exception(e);
		}
	}

}

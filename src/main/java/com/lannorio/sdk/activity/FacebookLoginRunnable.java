/*
 * Sends a Facebook login (type 3) off the UI thread, using the current Facebook access token and
 * profile name. It then posts to the handler with the codes the other login runnables use: 0 on
 * success, 5 on OasisSdkException and 3 on OasisSdkDataErrorException.
 */
package com.lannorio.sdk.activity;

import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.lannorio.sdk.base.Exception.OasisSdkDataErrorException;
import com.lannorio.sdk.base.Exception.OasisSdkException;
import com.lannorio.sdk.base.service.HttpService;

class FacebookLoginRunnable implements Runnable {

	final OasisSdkLoginActivity loginActivity;
	
	FacebookLoginRunnable(OasisSdkLoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public void run() {
		try {
			// The profile can be null, and the name then falls back to "".
			Profile user = Profile.getCurrentProfile();
			// The last argument is userSelected.third_uid only when a user is selected and that id
			// is non-empty; otherwise it is "".
			HttpService.getInstance().loginCombine(
					3,
					"facebook",
					"facebook",
					AccessToken.getCurrentAccessToken()
							.getToken(),
					user != null ? user.getName() : "",
					loginActivity.userSelected != null
							&& !TextUtils.isEmpty(loginActivity.userSelected.third_uid) ? loginActivity.userSelected.third_uid
							: "");
			loginActivity.myHandler
					.sendEmptyMessage(0);
		} catch (OasisSdkException e) {
			loginActivity.myHandler
					.sendEmptyMessage(5);
		} catch (OasisSdkDataErrorException e) {
			loginActivity.myHandler
					.sendEmptyMessage(3);
		}
	}

}

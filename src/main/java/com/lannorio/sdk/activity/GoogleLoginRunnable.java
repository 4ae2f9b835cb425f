/*
 * Sends a Google login (type 3, "google") off the UI thread with the email, token and nickname
 * fixed at construction. It posts 0, 5 or 3 to the handler for success, OasisSdkException or
 * OasisSdkDataErrorException.
 */
package com.lannorio.sdk.activity;

import android.text.TextUtils;

import com.lannorio.sdk.base.Exception.OasisSdkDataErrorException;
import com.lannorio.sdk.base.Exception.OasisSdkException;
import com.lannorio.sdk.base.service.HttpService;

class GoogleLoginRunnable implements Runnable {

	final OasisSdkLoginActivity loginActivity;
	private final String email;
	private final String token;
	private final String nickname;
	
	GoogleLoginRunnable(OasisSdkLoginActivity loginActivity, String email, String token, String nickname) {
		this.loginActivity = loginActivity;
		this.email = email;
		this.token = token;
		this.nickname = nickname;
	}

	@Override
	public void run() {
		try {
			// userSelected is read when the runnable runs, not when it is built. Its third_uid is
			// passed only if non-empty; otherwise "" is sent.
			HttpService.getInstance().loginCombine(
					3,
					"google",
					email,
					token,
					nickname,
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

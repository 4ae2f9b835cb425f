/*
 * Checks the activity's username and password with checkAccount off the UI thread. It posts 10 to
 * the handler on success, not the 0 the login runnables use, and 5 or 3 for the two SDK
 * exceptions.
 */
package com.lannorio.sdk.activity;

import com.lannorio.sdk.base.Exception.OasisSdkDataErrorException;
import com.lannorio.sdk.base.Exception.OasisSdkException;
import com.lannorio.sdk.base.service.HttpService;

class VerifyAccountRunnable implements Runnable {

	final OasisSdkLoginActivity loginActivity;
	
	VerifyAccountRunnable(OasisSdkLoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public void run() {
		try {
			// Message 10 is sent only if checkAccount returns without throwing.
			HttpService.getInstance().checkAccount(loginActivity.username, loginActivity.password);
			loginActivity.myHandler
					.sendEmptyMessage(10);
		} catch (OasisSdkException e) {
			loginActivity.myHandler
					.sendEmptyMessage(5);
		} catch (OasisSdkDataErrorException e) {
			loginActivity.myHandler
					.sendEmptyMessage(3);
		}
	}

}

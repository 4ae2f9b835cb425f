/*
 * Sends an auto login request (type 1, "auto", empty strings for the rest) off the UI thread. It
 * reports to the activity's handler with message 0 on success, 5 on OasisSdkException and 3 on
 * OasisSdkDataErrorException.
 */
package com.lannorio.sdk.activity;

import com.lannorio.sdk.base.Exception.OasisSdkDataErrorException;
import com.lannorio.sdk.base.Exception.OasisSdkException;
import com.lannorio.sdk.base.service.HttpService;

class AutoLoginRunnable implements Runnable {

	final OasisSdkLoginActivity loginActivity;
	
	AutoLoginRunnable(OasisSdkLoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public void run() {
		try {
			HttpService.getInstance().loginCombine(
					1, "auto", "", "", "", "");
			// Runs only if loginCombine returned without throwing.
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

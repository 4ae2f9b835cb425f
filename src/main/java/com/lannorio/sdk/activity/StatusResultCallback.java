/*
 * Prints a Google API Status to standard output as its success flag, two spaces and its message. A
 * successful status with no message prints "true  null".
 */
package com.lannorio.sdk.activity;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

class StatusResultCallback implements ResultCallback<Status> {

	final OasisSdkLoginActivity.MyHandler handler;
	
	StatusResultCallback(OasisSdkLoginActivity.MyHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onResult(Status status) {
		System.out.println(status.isSuccess() + "  "
				+ status.getStatusMessage());
	}

}

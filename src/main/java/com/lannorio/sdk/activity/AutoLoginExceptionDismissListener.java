/*
 * Decides what the login activity does once an auto-login exception dialog closes: it either
 * finishes the activity and sets SystemCache.isExiting, or switches the login view through
 * showViewByUIType. The branch depends on showAutoLoginExceptionHandlerFlag, which
 * ExceptionHandlerConfirmClickListener sets before dismissing.
 */
package com.lannorio.sdk.activity;

import android.content.DialogInterface;

import com.lannorio.sdk.base.utils.SystemCache;

class AutoLoginExceptionDismissListener implements DialogInterface.OnDismissListener {

	final OasisSdkLoginActivity loginActivity;
	private final int exceptionType;
	private final int userType;
	
	AutoLoginExceptionDismissListener(OasisSdkLoginActivity loginActivity, int exceptionType, int userType) {
		this.loginActivity = loginActivity;
		this.exceptionType = exceptionType;
		this.userType = userType;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (loginActivity.showAutoLoginExceptionHandlerFlag) {
			// The flag is cleared first so that a later dismissal does not take this finish branch
			// again.
			loginActivity.showAutoLoginExceptionHandlerFlag = false;
			loginActivity.setWaitScreen(false);
			SystemCache.isExiting = true;
			loginActivity.finish();
		} else {
			if (exceptionType == 1) {
				loginActivity.setWaitScreen(false);
				SystemCache.isExiting = true;
				loginActivity.finish();
			} else if (exceptionType == -1 || userType == 1) {
				loginActivity
						.showViewByUIType(-1);
			} else {
				loginActivity
						.showViewByUIType(0);
			}
		}
	}

}

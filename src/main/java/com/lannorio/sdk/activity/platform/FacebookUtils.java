/*
 * Wraps the Facebook login SDK behind static helpers that share one CallbackManager and one
 * listener. Constructing an instance initializes the SDK if needed, creates the manager and
 * registers a login callback that forwards success, cancel and error to the listener stored by
 * setCallback. Construct it before onActivityResult or getCallbackManager are used, and set the
 * listener before a login finishes, because the forwarding calls it without a null check. login
 * asks for public_profile and user_friends, and isLoggedIn requires an unexpired token holding
 * both.
 */
package com.lannorio.sdk.activity.platform;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

public class FacebookUtils {
	private static CallbackManager callbackManager;
	static FacebookCallbackInterface callback;

	public FacebookUtils(Activity activity) {

		if (!FacebookSdk.isInitialized()) {
			FacebookSdk.sdkInitialize(activity.getApplicationContext());
		}
		// Every construction replaces the static manager that onActivityResult and
		// getCallbackManager use.
		callbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(callbackManager,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult result) {
						callback.onSuccess(result);
					}

					@Override
					public void onCancel() {
						callback.onCancel();
					}

					@Override
					public void onError(FacebookException e) {
						callback.onError(e);
					}
				});
	}

	public static CallbackManager getCallbackManager() {
		return callbackManager;
	}

	public static void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	public static void setCallback(FacebookCallbackInterface callback) {
		FacebookUtils.callback = callback;
	}

	public static void logout() {
		LoginManager.getInstance().logOut();
	}

	public static void login(Activity activity) {
		LoginManager.getInstance().logInWithReadPermissions(activity,
				Arrays.asList("public_profile", "user_friends"));
	}

	public static boolean isLoggedIn() {
		// Returns false when there is no token, it has expired, its permission set is null or it
		// lacks either permission.
		return AccessToken.getCurrentAccessToken() != null
				&& !AccessToken.getCurrentAccessToken().isExpired()
				&& AccessToken.getCurrentAccessToken().getPermissions() != null
				&& AccessToken.getCurrentAccessToken()
						.getPermissions()
						.containsAll(
								Arrays.asList("public_profile",
										"user_friends"));
	}

	public interface FacebookCallbackInterface {
		void onSuccess(LoginResult result);

		void onCancel();

		void onError(FacebookException e);

	}
}

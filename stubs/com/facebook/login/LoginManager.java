/*
 * Stand-in for the Facebook SDK's LoginManager (Facebook sign-in can't be had here): a login signs in the stand-in
 * user "fb-<n>" at once, sets the current AccessToken and Profile, and answers the registered callback.
 */
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.Collection;
import java.util.HashSet;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();
    private static int logins;
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        String userId = "fb-" + (++logins);
        AccessToken token = new AccessToken("fbtoken-" + userId, new HashSet<String>(permissions));
        AccessToken.setCurrentAccessToken(token);
        Profile.setCurrentProfile(new Profile(userId, "", "", "", "Facebook " + userId, null));
        if (callback != null) {
            callback.onSuccess(new LoginResult(token));
        }
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}

/*
 * Empties the login username field on click; if LoginUsernameWatcher watches that field, it then
 * hides the clear control.
 */
package com.lannorio.sdk.activity;

import android.view.View;

class LoginUsernameClearListener implements View.OnClickListener {
    final OasisSdkLoginActivity activity;

    LoginUsernameClearListener(OasisSdkLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.et_login_u.setText("");
    }
}

/*
 * Forwards each click, with the clicked view, to the activity's shared buttonOnClick handler and
 * does no work itself.
 */
package com.lannorio.sdk.activity;

import android.view.View;

class LoginButtonClickListener implements View.OnClickListener {
    final OasisSdkLoginActivity activity;

    LoginButtonClickListener(OasisSdkLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.buttonOnClick(v);
    }
}

/*
 * Clears the register username field on click; if RegistUsernameWatcher watches that field, it
 * then hides the clear control.
 */
package com.lannorio.sdk.activity;

import android.view.View;

class RegistUsernameClearListener implements View.OnClickListener {
    final OasisSdkLoginActivity activity;

    RegistUsernameClearListener(OasisSdkLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.et_regist_u.setText("");
    }
}

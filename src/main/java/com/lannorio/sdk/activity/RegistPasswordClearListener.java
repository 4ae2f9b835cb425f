/*
 * Clears the register password field on click; if RegistPasswordWatcher watches that field, it
 * then hides the clear control.
 */
package com.lannorio.sdk.activity;

import android.view.View;

class RegistPasswordClearListener implements View.OnClickListener{
    final OasisSdkLoginActivity activity;

    RegistPasswordClearListener(OasisSdkLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.et_regist_p.setText("");
    }
}

/*
 * On click, drops any selected history user, sets the activity's showback flag to true, and
 * switches the activity to UI type 0.
 */
package com.lannorio.sdk.activity;

import android.view.View;

class BackToLoginListener implements View.OnClickListener {
    final OasisSdkLoginActivity activity;

    BackToLoginListener(OasisSdkLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.userSelected != null) {
            activity.userSelected = null;
        }
        activity.showback = true;
        activity.showViewByUIType(0);
    }
}

/*
 * Click listener that forwards every tap to the login activity's back method, whichever view was
 * tapped.
 */
package com.lannorio.sdk.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final OasisSdkLoginActivity activity;

    BackClickListener(OasisSdkLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.back();
    }
}

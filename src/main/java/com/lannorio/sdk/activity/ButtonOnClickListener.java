/*
 * Hands each click to the activity's shared buttonOnClick and passes the clicked view, so one
 * handler serves many buttons.
 */
package com.lannorio.sdk.activity;

import android.view.View;

class ButtonOnClickListener implements View.OnClickListener {
    final OasisSdkLoginActivity activity;

    ButtonOnClickListener(OasisSdkLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.buttonOnClick(v);
    }
}

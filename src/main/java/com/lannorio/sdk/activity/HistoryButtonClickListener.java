/*
 * Delegates each click, with the clicked view, to the activity's buttonOnClick, like the other
 * button listeners here.
 */
package com.lannorio.sdk.activity;

import android.view.View;

class HistoryButtonClickListener implements View.OnClickListener {
    final OasisSdkLoginActivity activity;

    HistoryButtonClickListener(OasisSdkLoginActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.buttonOnClick(v);
    }
}

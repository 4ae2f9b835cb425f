/*
 * Launches another app on click through the static openOtherApp helper, passing the activity's
 * packageinfo and its application context rather than the activity itself.
 */
package com.lannorio.sdk.activity;

import android.view.View;

class OpenOtherAppListener implements View.OnClickListener {
    final OasisSdkLoginActivity activity;

    OpenOtherAppListener(OasisSdkLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        OasisSdkLoginActivity.openOtherApp(activity.packageinfo, activity.getApplicationContext());
    }
}

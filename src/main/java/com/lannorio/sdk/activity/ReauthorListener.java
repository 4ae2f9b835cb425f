/*
 * If a history user is selected and its platform is "facebook" or "google", the click goes to
 * buttonOnClick; otherwise nothing runs. In both cases the "sdk_reauthor" event is tracked on
 * every click.
 */
package com.lannorio.sdk.activity;

import android.view.View;

import com.lannorio.sdk.base.report.ReportUtils;

import java.util.ArrayList;

class ReauthorListener implements View.OnClickListener {
    final OasisSdkLoginActivity activity;

    ReauthorListener(OasisSdkLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.userSelected != null) {
            if ("facebook".equals(activity.userSelected.platform)) {
                activity.buttonOnClick(v);
            } else if ("google".equals(activity.userSelected.platform)) {
                activity.buttonOnClick(v);
            }
        }
        ReportUtils.trackEvent("sdk_reauthor", new ArrayList<String>(), new ArrayList<String>());
    }
}

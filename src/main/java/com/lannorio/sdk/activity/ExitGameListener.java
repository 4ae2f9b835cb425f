/*
 * On click, tracks an "sdk_exit_game" event with empty lists, sets SystemCache.isExiting and
 * finishes the login activity.
 */
package com.lannorio.sdk.activity;

import android.view.View;

import com.lannorio.sdk.base.report.ReportUtils;
import com.lannorio.sdk.base.utils.SystemCache;

import java.util.ArrayList;

class ExitGameListener implements View.OnClickListener {
    final OasisSdkLoginActivity activity;

    ExitGameListener(OasisSdkLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ReportUtils.trackEvent("sdk_exit_game", new ArrayList<String>(), new ArrayList<String>());
        // The flag is a static field on SystemCache, so it keeps its value after this activity is
        // gone.
        SystemCache.isExiting = true;
        activity.finish();
    }
}

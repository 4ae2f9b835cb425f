/*
 * Switches back to the login entry view: clears showback, the current user's error and any
 * selected history user, pops UI type 6 if it is on top of UITypeRank, shows UI type 0 and tracks
 * "sdk_exchange_login".
 */
package com.lannorio.sdk.activity;

import android.view.View;

import com.lannorio.sdk.base.report.ReportUtils;
import com.lannorio.sdk.base.utils.SystemCache;

import java.util.ArrayList;

class ExchangeLoginListener implements View.OnClickListener {
    final OasisSdkLoginActivity activity;

    ExchangeLoginListener(OasisSdkLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showback = false;
        SystemCache.currentUser.error = null;
        if (activity.userSelected != null) {
            activity.userSelected = null;
        }
        // The pre-decrement below turns the size into the top index; for example, a rank list of
        // size 3 checks index 2.
        int lastUIType =activity.UITypeRank.size();
        // 若栈顶界面类型为 6，则先将其出栈
        if(6==activity.UITypeRank.get(--lastUIType)){
            activity.UITypeRank.remove(lastUIType);
        }
        activity.showViewByUIType(0);
        ReportUtils.trackEvent("sdk_exchange_login", new ArrayList<String>(), new ArrayList<String>());
    }
}

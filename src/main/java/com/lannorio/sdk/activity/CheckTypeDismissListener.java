/*
 * On dialog dismissal, branches on the activity's changUserCheckType: the value 1 reveals the
 * login-style selector notice and type views, and any other value runs checkUserType and then
 * finishes the activity.
 */
package com.lannorio.sdk.activity;

import android.content.DialogInterface;
import android.view.View;

import com.lannorio.sdk.base.utils.BaseUtils;

class CheckTypeDismissListener implements DialogInterface.OnDismissListener {
    final OasisSdkLoginActivity activity;

    CheckTypeDismissListener(OasisSdkLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Only the exact value 1 keeps the activity open; 0 or any other value falls through to
        // finish.
        if (activity.changUserCheckType == 1) {
            activity.findViewById(BaseUtils.getResourceId("id", "oasisgames_sdk_login_style_selector_notice_layout")).setVisibility(View.VISIBLE);
            activity.findViewById(BaseUtils.getResourceId("id", "oasisgames_sdk_login_style_selector_type")).setVisibility(View.VISIBLE);
        } else {
            activity.checkUserType();
            activity.finish();
        }
    }
}

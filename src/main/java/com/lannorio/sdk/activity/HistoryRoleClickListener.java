/*
 * Closes the role popup if it is showing, then routes by the selected user's platform: "facebook"
 * and "google" go through buttonOnClick with this view, "oas" switches to UI type 7, and any other
 * platform only closes the popup.
 */
package com.lannorio.sdk.activity;

import android.view.View;

class HistoryRoleClickListener implements View.OnClickListener {
    final OasisSdkLoginActivity activity;

    HistoryRoleClickListener(OasisSdkLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.history_popwin_role != null && activity.history_popwin_role.isShowing()) {
            activity.history_popwin_role.dismiss();
        }
        if ("facebook".equals(activity.userSelected.platform) || "google".equals(activity.userSelected.platform)) {
            activity.buttonOnClick(v);
        }
        if ("oas".equals(activity.userSelected.platform)) {
            activity.showViewByUIType(7);
        }
    }
}

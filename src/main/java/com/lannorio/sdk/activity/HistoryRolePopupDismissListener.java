/*
 * Each click dismisses the history role popup and does nothing else; it does not route on the
 * selected user's platform.
 */
package com.lannorio.sdk.activity;

import android.view.View;

class HistoryRolePopupDismissListener implements View.OnClickListener {
    final OasisSdkLoginActivity activity;

    HistoryRolePopupDismissListener(OasisSdkLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.history_popwin_role.dismiss();
    }
}

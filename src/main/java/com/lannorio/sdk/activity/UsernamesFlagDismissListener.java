/*
 * When the popup it is attached to closes, resets the login view's usernames flag image to the
 * flag_down drawable, looking up both the view and the drawable by name at each dismissal.
 */
package com.lannorio.sdk.activity;

import android.widget.PopupWindow;

import com.lannorio.sdk.base.utils.BaseUtils;

class UsernamesFlagDismissListener implements PopupWindow.OnDismissListener {
    final OasisSdkLoginActivity activity;

    UsernamesFlagDismissListener(OasisSdkLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.findViewById(BaseUtils.getResourceId("id", "oasisgames_sdk_login_login_view_usernames_flag")).setBackgroundResource(
                BaseUtils.getResourceId("drawable",
                        "oasisgames_sdk_common_flag_down"));
    }
}

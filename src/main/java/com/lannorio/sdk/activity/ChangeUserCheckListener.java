/*
 * Sets changUserCheckType to 1 before dismissing the dialog, so a CheckTypeDismissListener
 * attached to that dialog reads 1 and keeps the activity open.
 */
package com.lannorio.sdk.activity;

import android.app.AlertDialog;
import android.view.View;

class ChangeUserCheckListener implements View.OnClickListener {
    final OasisSdkLoginActivity activity;
    private final AlertDialog dialog;

    ChangeUserCheckListener(OasisSdkLoginActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.changUserCheckType = 1;
        dialog.dismiss();
    }
}

/*
 * Bound to one AlertDialog at construction; each tap dismisses that dialog and changes no activity
 * state.
 */
package com.lannorio.sdk.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * 点击后关闭对话框
 */
class DialogDismissClickListener implements View.OnClickListener {
    final OasisSdkLoginActivity activity;
    private final AlertDialog dialog;

    DialogDismissClickListener(OasisSdkLoginActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

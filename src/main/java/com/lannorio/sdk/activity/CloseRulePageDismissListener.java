/*
 * Marks the rule page as closed when its dialog is dismissed; RuleWebViewClient reads
 * isCloseRulePage and then skips showing the wait screen on later page loads.
 */
package com.lannorio.sdk.activity;

import android.content.DialogInterface;

class CloseRulePageDismissListener implements DialogInterface.OnDismissListener {
    final OasisSdkLoginActivity activity;

    CloseRulePageDismissListener(OasisSdkLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.isCloseRulePage = true;
    }
}

/*
 * Each click calls the activity's popUserRule and nothing else, whichever view was clicked.
 */
package com.lannorio.sdk.activity;

import android.view.View;

/**
 * 注册时的用户协议弹出按钮
 */
class PopUserRuleListener implements View.OnClickListener {
    final OasisSdkLoginActivity activity;

    PopUserRuleListener(OasisSdkLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popUserRule();
    }
}

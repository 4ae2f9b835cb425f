package com.lannorio.sdk.activity;

import android.view.View;

class PopupDismissOnFocusSecondListener implements View.OnFocusChangeListener{
    final OasisSdkLoginActivity activity;

    PopupDismissOnFocusSecondListener(OasisSdkLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (activity.pupWindow != null && activity.pupWindow.isShowing()) {
                activity.pupWindow.dismiss();
            }
        }
    }
}

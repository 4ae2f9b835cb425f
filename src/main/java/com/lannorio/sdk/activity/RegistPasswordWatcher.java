/*
 * Text watcher for the register password field that acts only after each change: non-empty text
 * shows the clear control and gives its image the blue clear background, and empty text makes the
 * control INVISIBLE.
 */
package com.lannorio.sdk.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.lannorio.sdk.base.utils.BaseUtils;

class RegistPasswordWatcher implements TextWatcher{
    final OasisSdkLoginActivity activity;

    RegistPasswordWatcher(OasisSdkLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            activity.tv_regist_clean_p.setVisibility(View.VISIBLE);
            activity.findViewById(BaseUtils.getResourceId("id",
                    "oasisgames_sdk_login_register_view_password_clean_img")).setBackgroundResource(
                    BaseUtils.getResourceId("drawable",
                            "oasisgames_sdk_common_input_bg_clean_blue"));
        } else {
            // INVISIBLE keeps the control's layout space, so nothing around the field shifts when
            // its last character is deleted.
            activity.tv_regist_clean_p.setVisibility(View.INVISIBLE);
        }
    }
}

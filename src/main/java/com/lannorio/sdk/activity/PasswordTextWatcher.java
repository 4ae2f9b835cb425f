/*
 * Shows the password clear button while the password field holds text and hides it when the field
 * is empty; afterTextChanged is the only callback that does anything.
 */
package com.lannorio.sdk.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.lannorio.sdk.base.utils.BaseUtils;

class PasswordTextWatcher implements TextWatcher {

	final OasisSdkLoginActivity loginActivity;
	
    PasswordTextWatcher(OasisSdkLoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // With any text, the clear button becomes visible and the clean-image container gets the
        // blue background.
        if (s.length() > 0) {
            loginActivity.tv_login_clean_p.setVisibility(View.VISIBLE);
            // The view and drawable are looked up by resource name through BaseUtils.getResourceId
            // on every change.
            View container = loginActivity.findViewById(BaseUtils
                    .getResourceId("id",
                            "oasisgames_sdk_login_login_view_password_clean_img"));
            container
                    .setBackgroundResource(BaseUtils.getResourceId("drawable",
                            "oasisgames_sdk_common_input_bg_clean_blue"));
        } else {
            // With empty text only the button is hidden, and the container keeps the background it
            // was last given.
            loginActivity.tv_login_clean_p.setVisibility(View.GONE);
        }
    }

}

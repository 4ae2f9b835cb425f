package com.lannorio.sdk;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * The OAS floating menu: a layer over the game's screen with one button at its side (style 1: left, else right)
 * that opens the OAS screen to change the user.
 */
public class OASISPlatfromMenu extends FrameLayout {
    private Activity activity;

    public OASISPlatfromMenu(Activity activity, int menuStyle) {
        super(activity);
        this.activity = activity;
        Button button = new Button(activity);
        button.setText("OAS");
        button.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                OASISPlatform.switchUser(OASISPlatfromMenu.this.activity);
            }
        });
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                (menuStyle == 1 ? Gravity.LEFT : Gravity.RIGHT) | Gravity.CENTER_VERTICAL));
    }

    /** Lets go of the button and the activity. */
    public void release() {
        removeAllViews();
        activity = null;
    }
}

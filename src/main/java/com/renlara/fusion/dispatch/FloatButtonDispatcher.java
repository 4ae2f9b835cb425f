/*
 * Singleton that forwards show and hide requests to a float button module, acting only when the
 * module implements FloatButton.v1.
 */
package com.renlara.fusion.dispatch;

import com.renlara.protocol.ui.FloatButton;

public class FloatButtonDispatcher {
    private static FloatButtonDispatcher instance = new FloatButtonDispatcher();

    private FloatButtonDispatcher() {
    }

    public static FloatButtonDispatcher getInstance() {
        return instance;
    }

    public void showFloatButton(FloatButton floatButton) {
        // A null module or one of another version fails instanceof, so the call does nothing and
        // reports nothing.
        if (floatButton instanceof FloatButton.v1) {
            FloatButton.v1 floatButton_v1 = (FloatButton.v1) floatButton;
            floatButton_v1.showFloatButton();
        }
    }

    public void hideFloatButton(FloatButton floatButton) {
        if (floatButton instanceof FloatButton.v1) {
            FloatButton.v1 floatButton_v1 = (FloatButton.v1) floatButton;
            floatButton_v1.hideFloatButton();
        }
    }
}

/*
 * Module contract whose v1 version shows and hides a float button.
 */
package com.renlara.protocol.ui;

import com.renlara.protocol.Module;

public interface FloatButton extends Module {

    interface v1 extends FloatButton {
        void showFloatButton();

        void hideFloatButton();
    }
}

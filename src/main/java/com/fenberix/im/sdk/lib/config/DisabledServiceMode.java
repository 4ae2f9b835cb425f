package com.fenberix.im.sdk.lib.config;

import com.fenberix.im.sdk.lib.YvLoginInit;

/**
 * No custom folder: the app's own files folder.
 */
public class DisabledServiceMode implements ServiceMode {
    public String getName() {
        return YvLoginInit.context.getFilesDir().getAbsolutePath();
    }
}

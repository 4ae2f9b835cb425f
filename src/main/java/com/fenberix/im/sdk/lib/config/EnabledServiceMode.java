/*
 * Places the library's files in a folder named fenberix at the root of external storage, built as
 * an absolute path.
 */
package com.fenberix.im.sdk.lib.config;

import android.os.Environment;

import java.io.File;

/**
 * The custom folder on external storage.
 */
public class EnabledServiceMode implements ServiceMode {
    public String getName() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "fenberix";
    }
}

/*
 * Checks that DexLoader.getDexLoader copies the named jar from the app's assets into the app's
 * files directory and builds its DexClassLoader on that copy. The static YvLoginInit.context is
 * set to the same application before the loader is asked for.
 */
package com.fenberix.im.sdk.lib.loader;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fenberix.im.sdk.lib.YvLoginInit;

import dalvik.system.DexClassLoader;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DexLoaderTest {

    /** Robolectric cannot load classes from dex: the loader is followed to the jar it was made on. */
    @Test
    public void theJarInAssetsIsCopiedToTheAppFilesAndLoadedFromThere() {
        Context app = RuntimeEnvironment.getApplication();
        YvLoginInit.context = app;
        DexClassLoader loader = DexLoader.getDexLoader(app, "fenberix_plugin.jar", null);
        File copied = new File(app.getFilesDir(), "fenberix_plugin.jar");
        // A non-empty copy shows the asset's bytes were written, not just an empty file created.
        assertTrue(copied.length() > 0);
        // The path is matched together with its surrounding quotes, so a longer path that merely
        // contains it does not pass. The loader's own text is the failure message.
        assertTrue(loader.toString(), loader.toString().contains("\"" + copied.getPath() + "\""));
    }
}

/*
 * Runs DownloadManager against files offered by the FusionServer stub and checks that the saved
 * file matches the offered bytes. One test seeds a half-written file and saved per-range progress
 * before starting. Another downloads under a German default locale. A third points at a port with
 * no server and waits until no DownloadWorker thread is left. The listener's percent reaching 100
 * is taken as the end of a download, and each started server is stopped in a finally block.
 */
package com.renlara.fusion.download;

import static org.junit.Assert.assertArrayEquals;

import android.app.Activity;
import android.content.SharedPreferences;

import com.pelvoto.runehero.Waits;
import com.pelvoto.runehero.stubs.FusionServer;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    @Test
    public void aResumedDownloadFetchesWhatEachRangeStillLacksUpToItsLastByte() throws Exception {
        FusionServer server = new FusionServer();
        try {
            byte[] apk = new byte[5000]; // five ranges of 1000 bytes
            new Random(2).nextBytes(apk);
            server.offerUpdate(0, "", "resume.apk", apk);
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            File dir = activity.getCacheDir();
            // The partial file sits where start is told to write: the cache directory, under the
            // same name.
            RandomAccessFile partial = new RandomAccessFile(new File(dir, "resume.apk"), "rw");
            // Range 0 (bytes 0–999) lacks only byte 999, range 1 (1000–1999) is complete, and
            // ranges 2–4 are still empty.
            partial.write(apk, 0, 999);
            partial.seek(1000);
            partial.write(apk, 1000, 1000);
            partial.close();
            SharedPreferences.Editor saved = activity.getSharedPreferences("resume.apk", 0).edit();
            // Saved progress is keyed ThreadN in preferences named after the file. It records 999
            // bytes for range 0 and 1000 for range 1, so byte 999 and bytes 2000–4999 remain to be
            // fetched.
            saved.putInt("Thread0", 999).putInt("Thread1", 1000).commit();

            // A one-element array lets the anonymous listener store the latest percent where the
            // test can read it.
            final int[] progress = {0};
            new DownloadManager(activity).start("http://127.0.0.1:" + FusionServer.PORT + "/files/resume.apk",
                    dir.getPath(), "resume.apk", new DownloadManager.ProgressListener() {
                        public void onProgress(int percent, double speed) {
                            progress[0] = percent;
                        }
                    });
            Waits.until("100%", () -> progress[0] == 100);
            // Byte 999 is the one that range 0 still lacked, so a mismatch there shows that a
            // range's last byte was not fetched.
            assertArrayEquals(apk, Files.readAllBytes(new File(dir, "resume.apk").toPath()));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aDownloadUnderACommaDecimalLocaleReachesItsEnd() throws Exception {
        Locale locale = Locale.getDefault();
        // Under Locale.GERMANY, 1.5 is written as 1,5, and the download must still reach 100 under
        // it.
        Locale.setDefault(Locale.GERMANY);
        FusionServer server = new FusionServer();
        try {
            byte[] apk = new byte[5000];
            new Random(3).nextBytes(apk);
            server.offerUpdate(0, "", "comma.apk", apk);
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            final int[] progress = {0};
            new DownloadManager(activity).start("http://127.0.0.1:" + FusionServer.PORT + "/files/comma.apk",
                    activity.getCacheDir().getPath(), "comma.apk", new DownloadManager.ProgressListener() {
                        public void onProgress(int percent, double speed) {
                            progress[0] = percent;
                        }
                    });
            Waits.until("100%", () -> progress[0] == 100);
            assertArrayEquals(apk, Files.readAllBytes(new File(activity.getCacheDir(), "comma.apk").toPath()));
        } finally {
            server.stop();
            // Restored even when the test fails, because the default locale is shared by the whole
            // JVM and would carry into later tests.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void aDownloadFromAServerThatIsDownGivesUpAfterAFewRestarts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // No FusionServer is built in this test, so nothing answers on the port. The listener is
        // null because no progress is expected.
        new DownloadManager(activity).start("http://127.0.0.1:" + FusionServer.PORT + "/files/none.apk",
                activity.getCacheDir().getPath(), "none.apk", null);
        Waits.until("no download worker left", () -> {
            Thread[] threads = new Thread[256]; // each worker starts the next one in this thread's group
            // Thread.enumerate fills the array with live threads from this thread's group and
            // returns their count, so only that prefix is checked. The wait ends once none of them
            // is a DownloadWorker.
            return Arrays.stream(threads, 0, Thread.enumerate(threads)).noneMatch(t -> t instanceof DownloadManager.DownloadWorker);
        });
    }
}

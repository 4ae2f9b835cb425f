package com.renlara.fusion.download;

import static org.junit.Assert.assertArrayEquals;

import android.app.Activity;
import android.content.SharedPreferences;

import com.pelvoto.runehero.Waits;
import com.pelvoto.runehero.stubs.FusionServer;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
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
            RandomAccessFile partial = new RandomAccessFile(new File(dir, "resume.apk"), "rw");
            partial.write(apk, 0, 999);
            partial.seek(1000);
            partial.write(apk, 1000, 1000);
            partial.close();
            SharedPreferences.Editor saved = activity.getSharedPreferences("resume.apk", 0).edit();
            saved.putInt("Thread0", 999).putInt("Thread1", 1000).commit();

            final int[] progress = {0};
            new DownloadManager(activity).start2("http://127.0.0.1:" + FusionServer.PORT + "/files/resume.apk",
                    dir.getPath(), "resume.apk", new DownloadManager.ProgressListener() {
                        public void onProgress(int percent, double speed) {
                            progress[0] = percent;
                        }
                    });
            Waits.until("100%", () -> progress[0] == 100);
            assertArrayEquals(apk, Files.readAllBytes(new File(dir, "resume.apk").toPath()));
        } finally {
            server.stop();
        }
    }
}

/*
 * Sends the install-referrer broadcast to the app's own package and checks that each receiver got
 * it. The ads InstallReceiver and AdjustReferrerReceiver keep the referrer exactly as sent, still
 * URL-encoded, while PhoneInfo holds it decoded. The main looper is idled so the broadcast is
 * delivered before the asserts.
 */
package com.lannorio.sdk.activity.platform;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.adjust.sdk.AdjustReferrerReceiver;
import com.google.ads.conversiontracking.InstallReceiver;
import com.lannorio.sdk.base.entity.PhoneInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrackReceiverTest {
    @Test
    public void theInstallReferrerReachesAdsAdjustAndPhoneInfoDecoded() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", "utm_source%3Dads%26utm_campaign%3Dspring"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("utm_source%3Dads%26utm_campaign%3Dspring", InstallReceiver.lastReferrer);
        assertEquals("utm_source%3Dads%26utm_campaign%3Dspring", AdjustReferrerReceiver.lastReferrer);
        // %3D decodes to = and %26 to &, so the sent value becomes
        // utm_source=ads&utm_campaign=spring.
        assertEquals("utm_source=ads&utm_campaign=spring", PhoneInfo.instance().referrer);
    }
}

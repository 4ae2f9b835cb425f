/*
 * Checks that MidManager stores an updated mid, returns it, and replaces it with a later one.
 * MidStorage.readMid is read directly to see the stored value, its validity and a positive
 * timestamp.
 */
package com.tencent.android.tpush.stat.mid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MidManagerTest {

    @Test
    public void anUpdatedMidIsKeptWithTheDeviceAndReturned() {
        Context app = RuntimeEnvironment.getApplication();
        // Forty lowercase hex characters, the form this test treats as valid.
        String mid = "0123456789abcdef0123456789abcdef01234567";
        // A fresh Robolectric application has no stored mid yet, so what getMid returns must fail
        // isValidMid.
        assertFalse(MidManager.isValidMid(MidManager.getMid(app)));
        MidManager.updateLocalMid(app, mid);
        assertEquals(mid, MidManager.getMid(app));
        MidInfo stored = MidStorage.getInstance(app).readMid();
        assertTrue(stored.isValid());
        assertEquals(mid, stored.mid);
        assertTrue(stored.timestamp > 0);
        String mid2 = "76543210fedcba9876543210fedcba9876543210";
        MidManager.updateLocalMid(app, mid2);
        assertEquals(mid2, MidManager.getMid(app));
    }
}

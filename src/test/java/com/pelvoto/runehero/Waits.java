/*
 * Polls the condition at most every 20 ms until a 15-second deadline, idling the looper before
 * each try. An exception from the condition, from a queued callback or from the sleep becomes an
 * AssertionError labelled with the description.
 */
package com.pelvoto.runehero;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Runs the paused main looper until a condition holds: background replies post their callbacks there. */
public final class Waits {
    private Waits() {
    }

    public static void until(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                // Idling comes first so the condition sees what any queued callbacks changed.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }
}

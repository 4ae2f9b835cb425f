/*
 * Helpers shared by the launcher tests. reset puts a new instance into the static instance field
 * of each listed Fusion class and clears ShadowLog. logged searches the launcher's INFO log lines.
 * init drives Fusion init through the launcher's first button and the splash activity it starts.
 * Tests call reset before building the activity, and the other helpers wait on logged to know when
 * a step has finished.
 */
package com.pelvoto.runehero;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.renlara.fusion.download.SplashActivity;

import java.time.Duration;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** Fresh Fusion singletons for each test (Robolectric keeps static state between tests), and the launcher's log. */
public final class Fusion {
    private Fusion() {
    }

    public static void reset() throws Exception {
        for (String name : new String[]{"com.renlara.fusion.FusionCore", "com.renlara.fusion.ModuleRegistry",
                "com.renlara.fusion.ModuleConfig", "com.renlara.fusion.SdkContext", "com.renlara.fusion.UiListeners",
                "com.renlara.fusion.network.ApiClient", "com.renlara.fusion.download.SplashManager"}) {
            // Each listed class needs a no-argument constructor and a static field named instance.
            // If either is missing, the call throws and the reset stops partway.
            Class<?> type = Class.forName(name);
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            // A null target because the field is static.
            instance.set(null, constructor.newInstance());
        }
        // Otherwise log lines from an earlier test could satisfy logged().
        ShadowLog.clear();
    }

    /** Whether the launcher logged a line starting with this text. */
    public static boolean logged(String prefix) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(GameActivity.TAG)) {
            // Only INFO lines count, so a line at another level with the same prefix does not.
            if (item.type == Log.INFO && item.msg.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /** Presses the launcher's init button and plays the splash screen that init starts, up to initDIdSuccess. */
    public static void init(Activity launcher) {
        launcher.findViewById(R.id.button1).performClick();
        // This peeks rather than takes, so the intent stays queued for getNextStartedActivity on
        // the next line.
        Waits.until("splash", () -> SplashActivity.class.getName().equals(peekStarted(launcher)));
        Intent splash = shadowOf(launcher).getNextStartedActivity();
        Robolectric.buildActivity(SplashActivity.class, splash).setup();
        // Advances the main looper by five seconds of simulated time so the splash screen's
        // delayed steps run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Waits.until("init", () -> logged("init: success"));
    }

    private static String peekStarted(Activity launcher) {
        Intent next = shadowOf(launcher).peekNextStartedActivity();
        // Gives null when nothing has been started yet or the intent has no component.
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }
}

/*
 * Forwards each Activity lifecycle event to a module implementing LifeCycle.v1, one method per
 * event. A module of any other version, or null, receives nothing. The dispatcher keeps no state
 * and does no ordering, so modules see events in exactly the order the host calls these methods.
 */
package com.renlara.fusion.dispatch;

import android.content.Intent;

import com.renlara.protocol.relay.LifeCycle;

public class LifeCycleDispatcher {
    private static LifeCycleDispatcher instance = new LifeCycleDispatcher();

    private LifeCycleDispatcher() {
    }

    public static LifeCycleDispatcher getInstance() {
        return instance;
    }

    /**
     * Only notifies this one module of the back press. Choosing which dialog to show among modules
     * happens in BackPressedDispatcher.
     */
    public void dispatchBackPressed(LifeCycle lifeCycle) {
        if (lifeCycle instanceof LifeCycle.v1) {
            LifeCycle.v1 lifeCycle_v1 = (LifeCycle.v1) lifeCycle;
            lifeCycle_v1.onBackPressed();
        }
    }

    /**
     * requestCode, resultCode and data pass through unchanged. No filtering by request code
     * happens here, so the module decides which results concern it.
     */
    public void dispatchActivityResult(LifeCycle lifeCycle, int requestCode, int resultCode, Intent data) {
        if (lifeCycle instanceof LifeCycle.v1) {
            LifeCycle.v1 lifeCycle_v1 = (LifeCycle.v1) lifeCycle;
            lifeCycle_v1.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void dispatchNewIntent(LifeCycle lifeCycle, Intent intent) {
        if (lifeCycle instanceof LifeCycle.v1) {
            LifeCycle.v1 lifeCycle_v1 = (LifeCycle.v1) lifeCycle;
            lifeCycle_v1.onNewIntent(intent);
        }
    }

    public void dispatchPause(LifeCycle lifeCycle) {
        if (lifeCycle instanceof LifeCycle.v1) {
            LifeCycle.v1 lifeCycle_v1 = (LifeCycle.v1) lifeCycle;
            lifeCycle_v1.onPause();
        }
    }

    public void dispatchResume(LifeCycle lifeCycle) {
        if (lifeCycle instanceof LifeCycle.v1) {
            LifeCycle.v1 lifeCycle_v1 = (LifeCycle.v1) lifeCycle;
            lifeCycle_v1.onResume();
        }
    }

    /**
     * onRestart goes out as its own call; it is not folded into dispatchStart.
     */
    public void dispatchRestart(LifeCycle lifeCycle) {
        if (lifeCycle instanceof LifeCycle.v1) {
            LifeCycle.v1 lifeCycle_v1 = (LifeCycle.v1) lifeCycle;
            lifeCycle_v1.onRestart();
        }
    }

    public void dispatchStart(LifeCycle lifeCycle) {
        if (lifeCycle instanceof LifeCycle.v1) {
            LifeCycle.v1 lifeCycle_v1 = (LifeCycle.v1) lifeCycle;
            lifeCycle_v1.onStart();
        }
    }

    public void dispatchStop(LifeCycle lifeCycle) {
        if (lifeCycle instanceof LifeCycle.v1) {
            LifeCycle.v1 lifeCycle_v1 = (LifeCycle.v1) lifeCycle;
            lifeCycle_v1.onStop();
        }
    }

    /**
     * The final lifecycle event. The dispatcher does not drop or clear the module afterwards,
     * since it holds no reference to it.
     */
    public void dispatchDestroy(LifeCycle lifeCycle) {
        if (lifeCycle instanceof LifeCycle.v1) {
            LifeCycle.v1 lifeCycle_v1 = (LifeCycle.v1) lifeCycle;
            lifeCycle_v1.onDestroy();
        }
    }
}

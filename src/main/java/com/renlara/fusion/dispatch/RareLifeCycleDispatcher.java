/*
 * Forwards the less common Activity callbacks, permission results and instance-state save and
 * restore, to a module implementing RareLifeCycle.v1. Other versions, or null, receive nothing.
 * Each overload keeps the host's argument shape, so the module can tell the single-Bundle form
 * from the form that also carries a PersistableBundle.
 */
package com.renlara.fusion.dispatch;

import android.os.Bundle;
import android.os.PersistableBundle;

import com.renlara.protocol.relay.RareLifeCycle;

public class RareLifeCycleDispatcher {
    private static RareLifeCycleDispatcher instance = new RareLifeCycleDispatcher();

    private RareLifeCycleDispatcher() {
    }

    public static RareLifeCycleDispatcher getInstance() {
        return instance;
    }

    /**
     * The permissions and grantResults arrays are passed as received. The module reads the same
     * parallel indices the platform supplied.
     */
    public void dispatchRequestPermissionsResult(RareLifeCycle rareLifeCycle, int requestCode, String[] permissions, int[] grantResults) {
        if (rareLifeCycle instanceof RareLifeCycle.v1) {
            RareLifeCycle.v1 rareLifeCycle_v1 = (RareLifeCycle.v1) rareLifeCycle;
            rareLifeCycle_v1.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The module writes into the Bundle the host supplied. On Android, that saved Bundle is what a
     * later restore hands back.
     */
    public void dispatchSaveInstanceState(RareLifeCycle rareLifeCycle, Bundle bundle) {
        if (rareLifeCycle instanceof RareLifeCycle.v1) {
            RareLifeCycle.v1 rareLifeCycle_v1 = (RareLifeCycle.v1) rareLifeCycle;
            rareLifeCycle_v1.onSaveInstanceState(bundle);
        }
    }

    /**
     * The two-bundle form. Both the regular and the persistable bundle reach the module unchanged.
     */
    public void dispatchSaveInstanceState(RareLifeCycle rareLifeCycle, Bundle outState, PersistableBundle outPersistentState) {
        if (rareLifeCycle instanceof RareLifeCycle.v1) {
            RareLifeCycle.v1 rareLifeCycle_v1 = (RareLifeCycle.v1) rareLifeCycle;
            rareLifeCycle_v1.onSaveInstanceState(outState, outPersistentState);
        }
    }

    /**
     * The restore overloads mirror the save ones. A module finds its data through the overload
     * that matches the one it saved with.
     */
    public void dispatchRestoreInstanceState(RareLifeCycle rareLifeCycle, Bundle bundle) {
        if (rareLifeCycle instanceof RareLifeCycle.v1) {
            RareLifeCycle.v1 rareLifeCycle_v1 = (RareLifeCycle.v1) rareLifeCycle;
            rareLifeCycle_v1.onRestoreInstanceState(bundle);
        }
    }

    /**
     * The two-bundle restore; savedInstanceState and persistentState are forwarded as given.
     */
    public void dispatchRestoreInstanceState(RareLifeCycle rareLifeCycle, Bundle savedInstanceState, PersistableBundle persistentState) {
        if (rareLifeCycle instanceof RareLifeCycle.v1) {
            RareLifeCycle.v1 rareLifeCycle_v1 = (RareLifeCycle.v1) rareLifeCycle;
            rareLifeCycle_v1.onRestoreInstanceState(savedInstanceState, persistentState);
        }
    }
}

/*
 * Versioned set of less common Activity callbacks forwarded to a module: saving and restoring
 * instance state, with or without a PersistableBundle, and permission request results. It is
 * separate from LifeCycle.v1, so a module implements it only when needed.
 */
package com.renlara.protocol.relay;

import android.os.Bundle;
import android.os.PersistableBundle;

import com.renlara.protocol.Module;

public interface RareLifeCycle extends Module {
    interface v1 extends RareLifeCycle {

        void onSaveInstanceState(Bundle outState);

        void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState);

        void onRestoreInstanceState(Bundle savedInstanceState);

        void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState);

        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}

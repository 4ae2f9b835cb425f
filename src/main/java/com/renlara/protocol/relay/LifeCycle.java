/*
 * Versioned set of Activity lifecycle callbacks forwarded to a module, named after the matching
 * Activity methods, including result and new intent delivery.
 */
package com.renlara.protocol.relay;

import android.content.Intent;

import com.renlara.protocol.Module;

public interface LifeCycle extends Module {
    interface v1 extends LifeCycle {

        void onBackPressed();

        void onDestroy();

        void onStart();

        void onResume();

        void onPause();

        void onStop();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onRestart();

        void onNewIntent(Intent data);
    }
}

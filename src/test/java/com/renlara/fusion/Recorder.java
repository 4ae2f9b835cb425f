/*
 * A test module that implements the lifecycle, rare-lifecycle, float-button and
 * back-pressed-dialog protocols. It appends a short label to its public calls list for each
 * callback it receives, so a test can check call order or read the newest call with last().
 * configure adds it to the module list ModuleConfig.getInstance() returns, and it reports the
 * preemption it was built with when back-pressed dialogs compete.
 */
package com.renlara.fusion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.renlara.protocol.relay.LifeCycle;
import com.renlara.protocol.relay.RareLifeCycle;
import com.renlara.protocol.ui.BackPressedDialog;
import com.renlara.protocol.ui.FloatButton;

import java.util.ArrayList;
import java.util.List;

/** A module that records every call the Fusion SDK hands it. */
public class Recorder implements LifeCycle.v1, RareLifeCycle.v1, FloatButton.v1, BackPressedDialog.v1 {
    /**
     * Labels are the callback names. The overloads that take a PersistableBundle end in "+", and
     * activity and permission results add the request code, as in "onActivityResult 7".
     */
    public final List<String> calls = new ArrayList<>();
    private final String name;
    private final Preemption preemption;

    public Recorder(String name, Preemption preemption) {
        this.name = name;
        this.preemption = preemption;
    }

    /** Puts the module beside the configured ones, before the first init collects them. */
    public Recorder configure() {
        // Returns this, so a test can build and configure the module in one expression.
        ModuleConfig.getInstance().getModules().add(this);
        return this;
    }

    /**
     * Throws IndexOutOfBoundsException if no call has been recorded yet.
     */
    public String last() {
        return calls.get(calls.size() - 1);
    }

    public String getName() { return name; }
    public String getDisplayName() { return name; }
    public String getVersion() { return "1"; }
    public String getLogoPath() { return null; }
    /**
     * Only records the press; a dialog comes separately, through showBackPressedDialog.
     */
    public void onBackPressed() { calls.add("onBackPressed"); }
    public void onDestroy() { calls.add("onDestroy"); }
    public void onStart() { calls.add("onStart"); }
    public void onResume() { calls.add("onResume"); }
    public void onPause() { calls.add("onPause"); }
    public void onStop() { calls.add("onStop"); }
    public void onActivityResult(int requestCode, int resultCode, Intent data) { calls.add("onActivityResult " + requestCode); }
    public void onRestart() { calls.add("onRestart"); }
    public void onNewIntent(Intent data) { calls.add("onNewIntent"); }
    public void onSaveInstanceState(Bundle outState) { calls.add("onSaveInstanceState"); }
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) { calls.add("onSaveInstanceState+"); }
    public void onRestoreInstanceState(Bundle savedInstanceState) { calls.add("onRestoreInstanceState"); }
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) { calls.add("onRestoreInstanceState+"); }
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { calls.add("onRequestPermissionsResult " + requestCode); }
    public void showFloatButton() { calls.add("showFloatButton"); }
    public void hideFloatButton() { calls.add("hideFloatButton"); }
    /**
     * Fixed at construction. The back-press dispatch compares this value to pick the one module
     * whose dialog is shown.
     */
    public Preemption getBackPressedDialogPreemption() { return preemption; }
    /**
     * Records the call without showing anything, so tests can see which module the dispatcher
     * chose.
     */
    public void showBackPressedDialog(Activity activity) { calls.add("showBackPressedDialog"); }
}

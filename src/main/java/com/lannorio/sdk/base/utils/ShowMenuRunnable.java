/*
 * Shows or hides the SDK's floating menu on the given activity, keeping at most one menu in
 * SystemCache.platformMenu. When the caller's flag or controlInfo's getOg_onoff_control() is off,
 * it only hides an existing menu. Otherwise it tears down any existing menu and adds a new
 * full-screen one to this activity's window.
 */
package com.lannorio.sdk.base.utils;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.lannorio.sdk.OASISPlatfromMenu;

class ShowMenuRunnable
  implements Runnable
{
  private final boolean menuEnabled;
  private final Activity activity;
  private final int menuStyle;

    ShowMenuRunnable(boolean menuEnabled, Activity activity, int menuStyle)
  {
    this.menuEnabled = menuEnabled;
    this.activity = activity;
    this.menuStyle = menuStyle;
  }

  public void run()
  {
    // On this branch the menu is only made invisible, not released or removed from its window.
    if ((!this.menuEnabled) || (!SystemCache.controlInfo.getOg_onoff_control())) {
      if (SystemCache.platformMenu != null) {
          SystemCache.platformMenu.setVisibility(View.INVISIBLE);
      }
    }
    else {
        // An existing menu, possibly attached to another activity's window, is released and
        // dropped first, so only the new one remains in SystemCache.
        if (SystemCache.platformMenu != null) {
            Log.d("OASISPlatfromMenu","Do not add new menu. That is exist!" + SystemCache.platformMenu.getParent().hashCode() + "    new Activity hashcode:" + this.activity.hashCode());
            SystemCache.platformMenu.release();
            SystemCache.platformMenu.setVisibility(View.GONE);
            SystemCache.platformMenu = null;
        }
        SystemCache.platformMenu = new OASISPlatfromMenu(this.activity, this.menuStyle);
        // -1 by -1 means MATCH_PARENT in both directions, so the menu covers the whole content
        // area.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(-1, -1);
        this.activity.getWindow().addContentView(SystemCache.platformMenu, layoutParams);
        SystemCache.platformMenu.setVisibility(View.VISIBLE);
    }
  }

}

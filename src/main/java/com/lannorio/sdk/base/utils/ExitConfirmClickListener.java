/*
 * Click handler that confirms an exit: it dismisses the dialog, sets SystemCache.isExiting, then
 * finishes the activity held as context.
 */
package com.lannorio.sdk.base.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

class ExitConfirmClickListener
  implements View.OnClickListener
{
  private final AlertDialog dialog;
  private final Context context;

    ExitConfirmClickListener(AlertDialog dialog, Context context)
  {
    this.dialog = dialog;
    this.context = context;
  }

  public void onClick(View view)
  {
    this.dialog.dismiss();
    // The context must be an Activity. Otherwise the cast below throws after the dialog has
    // already been dismissed and the flag already set.
    SystemCache.isExiting = true;
      ((Activity) this.context).finish();
  }
}

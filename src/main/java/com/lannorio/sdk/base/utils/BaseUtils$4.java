package com.lannorio.sdk.base.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

class BaseUtils$4
  implements View.OnClickListener
{
  private final AlertDialog dialog;
  private final Context context;

    BaseUtils$4(AlertDialog dialog, Context context)
  {
    this.dialog = dialog;
    this.context = context;
  }

  public void onClick(View view)
  {
    this.dialog.dismiss();
    SystemCache.isPaying = true;
      ((Activity) this.context).finish();
  }
}

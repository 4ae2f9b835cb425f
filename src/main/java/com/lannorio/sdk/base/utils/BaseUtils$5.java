package com.lannorio.sdk.base.utils;

import android.app.AlertDialog;
import android.view.View;

class BaseUtils$5
  implements View.OnClickListener
{
  private final AlertDialog dialog;

    BaseUtils$5(AlertDialog dialog)
  {
    this.dialog = dialog;
  }

  public void onClick(View view)
  {
    this.dialog.dismiss();
  }
}

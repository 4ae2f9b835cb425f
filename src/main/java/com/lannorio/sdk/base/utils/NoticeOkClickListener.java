/*
 * Click handler for a notice's OK button that just dismisses the dialog it was given.
 */
package com.lannorio.sdk.base.utils;

import android.app.AlertDialog;
import android.view.View;

class NoticeOkClickListener
  implements View.OnClickListener
{
  private final AlertDialog dialog;

    NoticeOkClickListener(AlertDialog dialog)
  {
    this.dialog = dialog;
  }

  public void onClick(View view)
  {
    this.dialog.dismiss();
  }
}

package c.mpayments.android.operations;

import android.content.DialogInterface;

class MobileDialogCancelListener implements DialogInterface.OnCancelListener
{
    final ProductsOperation owner;

  MobileDialogCancelListener(ProductsOperation paramOperation)
  {
    this.owner = paramOperation;
  }

  @Override
  public void onCancel(DialogInterface paramDialogInterface)
  {
    this.owner.dropdownOpen = false;
  }
}

package c.mpayments.android.operations;

import android.content.DialogInterface;

class WalletDialogCancelListener
  implements DialogInterface.OnCancelListener
{
  final ProductsOperation owner;

  WalletDialogCancelListener(ProductsOperation paramOperation)
  {
    this.owner = paramOperation;
  }

  @Override
  public void onCancel(DialogInterface paramDialogInterface)
  {
    this.owner.dropdownOpen = false;
  }
}

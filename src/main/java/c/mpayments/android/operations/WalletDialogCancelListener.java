/*
 * Clears the owning operation's dropdownOpen flag when the wallet package list dialog is cancelled
 * rather than closed by choosing a row.
 */
package c.mpayments.android.operations;

import android.content.DialogInterface;

class WalletDialogCancelListener
  implements DialogInterface.OnCancelListener
{
  final ProductsOperation owner;

  WalletDialogCancelListener(ProductsOperation owner)
  {
    this.owner = owner;
  }

  @Override
  public void onCancel(DialogInterface dialog)
  {
    this.owner.dropdownOpen = false;
  }
}

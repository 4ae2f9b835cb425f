/*
 * Clears the owning products operation's dropdownOpen flag when the mobile package list dialog is
 * cancelled instead of a row being picked.
 */
package c.mpayments.android.operations;

import android.content.DialogInterface;

class MobileDialogCancelListener implements DialogInterface.OnCancelListener
{
    final ProductsOperation owner;

  MobileDialogCancelListener(ProductsOperation owner)
  {
    this.owner = owner;
  }

  @Override
  public void onCancel(DialogInterface dialog)
  {
    this.owner.dropdownOpen = false;
  }
}

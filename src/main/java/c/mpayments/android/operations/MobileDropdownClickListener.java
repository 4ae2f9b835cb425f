/*
 * Opens the mobile package dropdown: each click builds a new list dialog through ProductsOperation
 * and shows it at once.
 */
package c.mpayments.android.operations;

import android.view.View;

import c.mpayments.android.dialog.ListDialog;

import java.lang.ref.WeakReference;

class MobileDropdownClickListener
  implements View.OnClickListener
{
  final ProductsOperation owner;

  MobileDropdownClickListener(ProductsOperation owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(View view)
  {
    // The dialog is kept only weakly on the owner, replacing any earlier dialog's reference.
    this.owner.mobileDialogRef = new WeakReference(this.owner.createMobileDialog());
    ((ListDialog)this.owner.mobileDialogRef.get()).show();
  }
}

/*
 * Opens a newly built wallet package list on each tap of the wallet dropdown, replacing the
 * owner's weak reference so the item handlers and onDestroy reach the current list.
 */
package c.mpayments.android.operations;

import android.view.View;

import c.mpayments.android.dialog.ListDialog;

import java.lang.ref.WeakReference;

class WalletDropdownClickListener
  implements View.OnClickListener
{
  final ProductsOperation owner;

  WalletDropdownClickListener(ProductsOperation owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(View view)
  {
    this.owner.walletDialogRef = new WeakReference(this.owner.createWalletDialog());
    ((ListDialog)this.owner.walletDialogRef.get()).show();
  }
}

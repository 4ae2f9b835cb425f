package c.mpayments.android.operations;

import android.view.View;

import c.mpayments.android.dialog.ListDialog;

import java.lang.ref.WeakReference;

class WalletDropdownClickListener
  implements View.OnClickListener
{
  final ProductsOperation owner;

  WalletDropdownClickListener(ProductsOperation paramOperation)
  {
    this.owner = paramOperation;
  }

  @Override
  public void onClick(View paramView)
  {
    this.owner.walletDialogRef = new WeakReference(this.owner.createWalletDialog());
    ((ListDialog)this.owner.walletDialogRef.get()).show();
  }
}

package c.mpayments.android.operations;

import android.view.View;
import android.widget.AdapterView;

import c.mpayments.android.dialog.ListDialog;
import c.mpayments.android.listener.model.ProductPackage;
import mpayments.android.util.ArabicShaper;
import mpayments.android.util.Logger;
import mpayments.android.util.ResourceLoader;

class WalletItemRtlClickListener
  implements AdapterView.OnItemClickListener
{
  final ProductsOperation owner;

  WalletItemRtlClickListener(ProductsOperation paramOperation)
  {
    this.owner = paramOperation;
  }

  @Override
  public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    Logger.log("User choose item at the position: " + paramInt);
    if (this.owner.walletDialogRef.get() != null) {
      ((ListDialog)this.owner.walletDialogRef.get()).dismiss();
      this.owner.dropdownOpen = false;
    }

    ProductPackage localProduct = (ProductPackage)this.owner.walletPackages.get(paramInt);
    if (localProduct.getType().equalsIgnoreCase("wallet"))
      this.owner.chargingInfoText.setText(ArabicShaper.shapeArabic(ResourceLoader.getString(this.owner.getSession().getContext(), "payment_bill_charging_info_wallet")));
    else {
      this.owner.chargingInfoText.setText(ArabicShaper.shapeArabic(ResourceLoader.getString(this.owner.getSession().getContext(), "payment_bill_charging_info")));
    }
    ProductsOperation localOperation=this.owner;
    localOperation.questionText.setTypeface(localOperation.typeface);
    localOperation.walletDropdown.setTypeface(localOperation.typeface);


    localOperation.questionText.setText(ArabicShaper.shapeArabic(
            String.format(ResourceLoader.getString(localOperation
                            .getSession().getContext(), "pay_question"), new Object[] {
                    localOperation.amountFormat.format(localProduct.getPrice()),
                    localProduct.getCurrency() })));
    localOperation.walletDropdown.setText(ArabicShaper.shapeArabic(
            String.format(
                    ResourceLoader.getString(localOperation.getSession().getContext(),
                            "purchase_dropdown_item"), new Object[] {
                            localProduct.getQuantity().toString(),
                            localProduct.getName(),
                            localOperation.amountFormat.format(localProduct
                                    .getPrice()),
                            localProduct.getCurrency() })));

    this.owner.getSession().setPriceItem(localProduct);
    //selection of the package
    this.owner.selectedWalletPackage = localProduct;
  }
}

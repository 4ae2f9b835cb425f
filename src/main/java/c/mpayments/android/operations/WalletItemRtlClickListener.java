/*
 * Handles a pick in the wallet package list in the right-to-left layout. It closes the list dialog
 * if it still exists, then fills the charging line, the price question and the dropdown label from
 * the picked package, passing each text through ArabicShaper. The package becomes both the
 * session's price item and the remembered wallet selection that WalletButtonClickListener reuses.
 */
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

  WalletItemRtlClickListener(ProductsOperation owner)
  {
    this.owner = owner;
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    Logger.log("User choose item at the position: " + position);
    // The list dialog is held weakly. If it has been collected, nothing is dismissed and
    // dropdownOpen keeps its value.
    if (this.owner.walletDialogRef.get() != null) {
      ((ListDialog)this.owner.walletDialogRef.get()).dismiss();
      this.owner.dropdownOpen = false;
    }

    // position is used directly as the index into walletPackages, so the list's rows must follow
    // that list's order.
    ProductPackage product = this.owner.walletPackages.get(position);
    // A type of "wallet" in any letter case picks the wallet charging text; any other type picks
    // the plain one.
    if (product.getType().equalsIgnoreCase("wallet"))
      this.owner.chargingInfoText.setText(ArabicShaper.shapeArabic(ResourceLoader.getString(this.owner.getSession().getContext(), "payment_bill_charging_info_wallet")));
    else {
      this.owner.chargingInfoText.setText(ArabicShaper.shapeArabic(ResourceLoader.getString(this.owner.getSession().getContext(), "payment_bill_charging_info")));
    }
    this.owner.questionText.setTypeface(this.owner.typeface);
    this.owner.walletDropdown.setTypeface(this.owner.typeface);


    this.owner.questionText.setText(ArabicShaper.shapeArabic(
            String.format(ResourceLoader.getString(this.owner
                            .getSession().getContext(), "pay_question"), new Object[] {
                    this.owner.amountFormat.format(product.getPrice()),
                    product.getCurrency() })));
    // The dropdown label format takes quantity, name, formatted price and currency, in that order.
    this.owner.walletDropdown.setText(ArabicShaper.shapeArabic(
            String.format(
                    ResourceLoader.getString(this.owner.getSession().getContext(),
                            "purchase_dropdown_item"), new Object[] {
                            product.getQuantity().toString(),
                            product.getName(),
                            this.owner.amountFormat.format(product
                                    .getPrice()),
                            product.getCurrency() })));

    // The session's price item and the selection are set last, after all texts are built.
    this.owner.getSession().setPriceItem(product);
    //selection of the package
    this.owner.selectedWalletPackage = product;
  }
}

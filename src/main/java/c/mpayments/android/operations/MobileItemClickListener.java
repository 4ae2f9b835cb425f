/*
 * Handles a tap on one row of the mobile package list. It closes that list, then points the
 * products dialog at the chosen package by rewriting the charging note, the price question and the
 * mobile dropdown label. Finally it records the package as the session price item and as the
 * owner's selected mobile package. Rows map by position onto owner.mobilePackages, in the order
 * createMobileDialog added them.
 */
package c.mpayments.android.operations;

import android.view.View;
import android.widget.AdapterView;

import c.mpayments.android.dialog.ListDialog;
import c.mpayments.android.listener.model.ProductPackage;
import mpayments.android.util.Logger;
import mpayments.android.util.ResourceLoader;

class MobileItemClickListener  implements AdapterView.OnItemClickListener
{
    final ProductsOperation owner;

    MobileItemClickListener(ProductsOperation owner)
    {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        Logger.log("User choose item at the position: " + position);
        // The list dialog is held through a weak reference and may already be gone, so dismissal
        // and the flag reset happen only when it is still reachable.
        if (this.owner.mobileDialogRef.get() != null)
        {
            ((ListDialog)this.owner.mobileDialogRef.get()).dismiss();
            this.owner.dropdownOpen = false;
        }

        ProductPackage product = this.owner.mobilePackages.get(position);
        // The charging note follows the package's own type field, compared ignoring case, not the
        // list it came from; any type other than wallet gets the billing text.
        if (product.getType().equalsIgnoreCase("wallet"))
            this.owner.chargingInfoText.setText(ResourceLoader.getString(this.owner.getSession().getContext(), "payment_bill_charging_info_wallet"));
        else {
            this.owner.chargingInfoText.setText(ResourceLoader.getString(this.owner.getSession().getContext(), "payment_bill_charging_info"));
        }
        this.owner.questionText.setText(String.format(
                ResourceLoader.getString(this.owner
                        .getSession().getContext(), "pay_question"), new Object[] {
                this.owner.amountFormat.format(product.getPrice()),
                product.getCurrency() }));
        this.owner.mobileDropdown.setText(String.format(
                ResourceLoader.getString(this.owner.getSession().getContext(),
                        "purchase_dropdown_item"), new Object[] {
                product.getQuantity().toString(), product.getName(),
                this.owner.amountFormat.format(product.getPrice()),
                product.getCurrency() }));
        this.owner.getSession().setPriceItem(product);
        //selection of the package
        this.owner.selectedMobilePackage = product;
    }
}

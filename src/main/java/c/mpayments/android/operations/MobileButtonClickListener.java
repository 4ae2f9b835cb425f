/*
 * Changes only the owner's views and fields, which must all exist before the first click.
 * selectedMobilePackage must be non-null, because its price and currency are read on every click.
 */
package c.mpayments.android.operations;

import android.view.View;

import c.mpayments.android.listener.model.ProductPackage;
import mpayments.android.util.ResourceLoader;

/**
 * The mobile tab: drawn active, its dropdown shown in place of the other's, its package chosen.
 */
class MobileButtonClickListener implements View.OnClickListener {
    final ProductsOperation owner;

    MobileButtonClickListener(ProductsOperation owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The wallet tab gets the inactive left images and the mobile tab the active right ones,
        // each paired with a pressed image through createStateDrawable.
        owner.walletButton.setBackgroundDrawable(owner.createStateDrawable("notactive_left", "press_left"));
        owner.mobileButton.setBackgroundDrawable(owner.createStateDrawable("active_right", "press_right"));
        owner.walletDropdown.setVisibility(View.GONE);
        owner.mobileDropdown.setVisibility(View.VISIBLE);
        ProductPackage product = owner.selectedMobilePackage;
        owner.getSession().setPriceItem(product);
        // The pay_question format gets the formatted price first and the currency second, so the
        // resource's two placeholders must be in that order.
        owner.questionText.setText(String.format(ResourceLoader.getString(v.getContext(), "pay_question"),
                owner.amountFormat.format(product.getPrice()), product.getCurrency()));
        owner.chargingInfoText.setText(ResourceLoader.getString(v.getContext(), "payment_bill_charging_info"));
    }
}

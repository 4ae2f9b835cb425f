/*
 * Clicking the wallet tab reuses owner.selectedWalletPackage, the package last picked in the
 * wallet list, as the session's price item. It then refills the price question and the wallet
 * charging line from that package's price and currency.
 */
package c.mpayments.android.operations;

import android.view.View;

import c.mpayments.android.listener.model.ProductPackage;
import mpayments.android.util.ResourceLoader;

/**
 * The wallet tab: drawn active, its dropdown shown in place of the other's, its package chosen.
 */
class WalletButtonClickListener implements View.OnClickListener {
    final ProductsOperation owner;

    WalletButtonClickListener(ProductsOperation owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The left tab gets the active images and the right tab the inactive ones.
        owner.walletButton.setBackgroundDrawable(owner.createStateDrawable("active_left", "press_left"));
        owner.mobileButton.setBackgroundDrawable(owner.createStateDrawable("notactive_right", "press_right"));
        owner.walletDropdown.setVisibility(View.VISIBLE);
        owner.mobileDropdown.setVisibility(View.GONE);
        // selectedWalletPackage must be set before any click. A null package reaches setPriceItem
        // and then fails at getPrice.
        ProductPackage product = owner.selectedWalletPackage;
        owner.getSession().setPriceItem(product);
        // The pay_question format takes the formatted price first and the currency second.
        owner.questionText.setText(String.format(ResourceLoader.getString(v.getContext(), "pay_question"),
                owner.amountFormat.format(product.getPrice()), product.getCurrency()));
        owner.chargingInfoText.setText(ResourceLoader.getString(v.getContext(), "payment_bill_charging_info_wallet"));
    }
}

/*
 * Applies a choice made in the interval picker. It closes the list dialog, looks up the interval
 * at the tapped position and rewrites three views with the same resource formats the pay dialog
 * uses when it is built. It then records the position on the owner and stores the interval in the
 * session, so Pay uses the picked interval.
 */
package c.mpayments.android.subscription;

import android.view.View;
import android.widget.AdapterView;

import c.mpayments.android.dialog.ListDialog;
import c.mpayments.android.listener.model.IntervalInfo;
import mpayments.android.util.ArabicShaper;
import mpayments.android.util.Logger;
import mpayments.android.util.ResourceLoader;

class DropdownItemClickListener implements AdapterView.OnItemClickListener {
    final DropdownClickListener clickListener;

    DropdownItemClickListener(DropdownClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Logger.debug("User choose item at the position: " + position);

        // The list dialog is held only weakly and may already be gone, so it is dismissed only
        // while it still exists.
        if (clickListener.owner.dropdownDialog.get() != null) {
            ((ListDialog) clickListener.owner.dropdownDialog.get()).dismiss();
        }
        // The position maps straight into getIntervals because the picker's labels were built from
        // that list in the same order.
        IntervalInfo selectedInterval = clickListener.owner.getOperationContext().getMerchantInfo().getIntervals().get(position);
        // Below API level 11 with the right-to-left flag, the text is pre-shaped by ArabicShaper,
        // matching the typeface that buildPayDialog set up; otherwise plain formatted strings are
        // used.
        if (clickListener.owner.sdkVersion < 11 && clickListener.owner.rightToLeft) {
            clickListener.questionView.setText(ArabicShaper.shapeArabic(
                    String.format(ResourceLoader.getString2(clickListener.context, "pay_question"),
                            clickListener.owner.priceFormat.format(selectedInterval.getPrice()), clickListener.owner.getOperationContext().getMerchantInfo().getCurrency())));

            clickListener.itemView.setText(ArabicShaper.shapeArabic(String.format(
                    ResourceLoader.getString2(clickListener.context, "subscription_dropdown_item"),
                    clickListener.owner.intervalLabel(selectedInterval.getInterval()), clickListener.owner.priceFormat.format(selectedInterval.getPrice()), clickListener.owner.getOperationContext().getMerchantInfo().getCurrency())));

            clickListener.chargingView.setText(ArabicShaper.shapeArabic(String.format(
                    ResourceLoader.getString2(clickListener.context, "subscription_bill_charging_info"),
                    clickListener.owner.intervalLabel(selectedInterval.getInterval()))));
        } else {
            clickListener.questionView.setText(String.format(
                    ResourceLoader.getString2(clickListener.context, "pay_question"),
                    clickListener.owner.priceFormat.format(selectedInterval.getPrice()), clickListener.owner.getOperationContext().getMerchantInfo().getCurrency()));

            clickListener.itemView.setText(String.format(
                    ResourceLoader.getString2(clickListener.context, "subscription_dropdown_item"),
                    clickListener.owner.intervalLabel(selectedInterval.getInterval()), clickListener.owner.priceFormat.format(selectedInterval.getPrice()), clickListener.owner.getOperationContext().getMerchantInfo().getCurrency()));

            clickListener.chargingView.setText(String.format(
                    ResourceLoader.getString2(clickListener.context, "subscription_bill_charging_info"),
                    clickListener.owner.intervalLabel(selectedInterval.getInterval())));
        }
        // selectedIndex stays -1 until a pick happens here, even though the dialog opens on a
        // default interval.
        clickListener.owner.selectedIndex = position;
        // This is the same position in the same list, so it yields the same interval as
        // selectedInterval.
        IntervalInfo interInfo = clickListener.owner.getOperationContext().getMerchantInfo().getIntervals().get(position);
        clickListener.owner.getOperationContext().setIntervalInfo(interInfo);
    }
}

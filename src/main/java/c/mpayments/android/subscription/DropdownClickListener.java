/*
 * Opens the interval picker when the selected-interval row is tapped. It builds one label per
 * merchant interval, in list order, and hands them to a new list dialog. The item listener it
 * attaches keeps a reference back to this object, so a pick can rewrite the question, item and
 * charging-info views stored here.
 */
package c.mpayments.android.subscription;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import c.mpayments.android.dialog.ListDialog;
import c.mpayments.android.listener.model.IntervalInfo;
import mpayments.android.util.ResourceLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class DropdownClickListener implements View.OnClickListener {
    final ShowIntervalsOperation owner;
    final Context context;
    final TextView questionView;
    final TextView itemView;
    final TextView chargingView;

    DropdownClickListener(ShowIntervalsOperation owner, Context context, TextView questionView, TextView itemView, TextView chargingView) {
        this.owner = owner;
        this.context = context;
        this.questionView = questionView;
        this.itemView = itemView;
        this.chargingView = chargingView;
    }

    @Override
    public void onClick(final View view) {
        // A new list dialog is made on every tap and held only weakly on the owner, so onDestroy
        // and the item listener can reach it without keeping it alive.
        owner.dropdownDialog = new WeakReference(new ListDialog(view.getContext()));

        List<String> intervalTypeToString = new ArrayList<String>();

        // Labels follow the order of getIntervals, so the tapped position later indexes the same
        // list; e.g. an interval priced 4.5 is listed with its label, "4.50" and the currency.
        for (IntervalInfo intv : owner.getOperationContext().getMerchantInfo().getIntervals()) {
            intervalTypeToString.add(String.format(
                    ResourceLoader.getString2(context, "subscription_dropdown_item"),
                    owner.intervalLabel(intv.getInterval()), owner.priceFormat.format(intv.getPrice()), owner.getOperationContext().getMerchantInfo().getCurrency()));
        }

        ((ListDialog) owner.dropdownDialog.get()).setItems(intervalTypeToString, new DropdownItemClickListener(this));
        ((ListDialog) owner.dropdownDialog.get()).show();
    }
}

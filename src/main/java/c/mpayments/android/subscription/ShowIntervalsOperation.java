/*
 * Shows a subscription dialog that states the price and billing interval and lets the user pay,
 * cancel or read extra info. run builds the dialog from the session's merchant intervals and shows
 * it. buildPayDialog picks the interval, lays out the text for left-to-right, right-to-left or
 * shaped-Arabic display, and wires listener classes. Those listeners write back into this object's
 * package-level fields: showing, selectedIndex and the weak dialog references. The lifecycle hooks
 * read those fields: onDestroy dismisses and forgets the dialogs, onRecreate rebuilds the pay
 * dialog while it should still be showing, and onResume re-displays it. The chosen interval leaves
 * through the session's setIntervalInfo and the result through the callback.
 */
package c.mpayments.android.subscription;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import billing.mpayments.android.SubscriptionManager;
import c.mpayments.android.dialog.AlertDialogBuilder;
import c.mpayments.android.dialog.ListDialog;
import c.mpayments.android.listener.PaymentSession;
import c.mpayments.android.listener.model.IntervalInfo;
import c.mpayments.android.operation.Operation;
import c.mpayments.android.operation.OperationContext;
import mpayments.android.util.ArabicShaper;
import mpayments.android.util.IntervalType;
import mpayments.android.util.Logger;
import mpayments.android.util.ResourceLoader;
import mpayments.android.util.TypefaceCache;
import mpayments.android.util.Utils;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;

public class ShowIntervalsOperation extends Operation {

    /**
     * Position in the merchant's interval list last picked in the dropdown. It stays -1 until a
     * pick, even though the dialog opens on a default interval.
     */
    int selectedIndex = -1;
    /**
     * True from run or onRecreate until Pay, Cancel or back clears it. onDestroy leaves it set,
     * which is how onRecreate knows to rebuild.
     */
    boolean showing = false;
    /**
     * Dialogs are held through weak references so this operation does not keep them alive;
     * onDestroy dismisses and drops each one.
     */
    private WeakReference mainDialog = null;
    WeakReference dropdownDialog = null;
    WeakReference infoDialog = null;

    /**
     * Prices are always shown with two decimals, e.g. 1.5 becomes "1.50" and 3 becomes "3.00".
     */
    DecimalFormat priceFormat = new DecimalFormat("0.00");
    /**
     * Set from the right_to_left string resource on each buildPayDialog call; the item listener
     * reads it to choose shaped text.
     */
    boolean rightToLeft = false;
    private Typeface typeface;
    /**
     * API level cached by buildPayDialog and read by the item listener. Together with rightToLeft,
     * a value below 11 selects the shaped-Arabic path.
     */
    int sdkVersion;

    
    public ShowIntervalsOperation(OperationContext operationContext, PaymentSession session) {
        super(operationContext, session);
    }

    /** The session (its intervals, the chosen one, the context), under the name this dialog's code uses. */
    final PaymentSession getOperationContext() {
        return getSession();
    }

    /**
     * Maps an interval code to its localized label resource. An unrecognized code is logged and
     * returned unchanged, so the dialog still shows something.
     */
    String intervalLabel(String interval){
        if (interval.equals(IntervalType.DAILY)) {
            return ResourceLoader.getString2(getOperationContext().getContext(), "subscription_daily");
        } else  if (interval.equals(IntervalType.WEEKLY)) {
            return ResourceLoader.getString2(getOperationContext().getContext(), "subscription_weekly");
        } else if (interval.equals(IntervalType.MONTHLY)) {
            return ResourceLoader.getString2(getOperationContext().getContext(), "subscription_monthly");
        } else if (interval.equals(IntervalType.ANNUALLY)) {
            return ResourceLoader.getString2(getOperationContext().getContext(), "subscription_annually");
        } else {
            Logger.debug("Unexisting interval: "+interval +". Please notify support about this message.", "ShowIntervalsOperation");
            return interval;
        }
    }

    /**
     * Builds the pay dialog without showing it. As side effects it sets rightToLeft, sdkVersion
     * and typeface, and writes the displayed interval into the session, so Pay charges it even if
     * the dropdown is never opened.
     */
    private Dialog buildPayDialog(){
        Context ctx = getOperationContext().getContext();

        RelativeLayout layout = new RelativeLayout(ctx);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        layout.setPadding(0, Utils.dpToPx(ctx, 1), 0, Utils.dpToPx(ctx, 1));

        ImageView logo = new ImageView(ctx);
        // RTL
        RelativeLayout.LayoutParams logoParams;
        // Only the text "true", in any case, turns on right-to-left; any other resource value
        // means left-to-right.
        rightToLeft = "true".equalsIgnoreCase(ResourceLoader.getString2(ctx, "right_to_left"));
        logoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);


        IntervalInfo intervalInfo;
        // An interval already stored in the session, e.g. from a dropdown pick before recreation,
        // is kept. Otherwise the last one is used: with intervals daily, weekly, monthly, monthly
        // is shown. run only builds when the list has at least one entry.
        if (getOperationContext().getIntervalInfo() != null) {
            intervalInfo = getOperationContext().getIntervalInfo();
        } else {
            intervalInfo = getOperationContext().getMerchantInfo().getIntervals().get(getOperationContext().getMerchantInfo().getIntervals().size() - 1);//select last
        }

        TextView questionTV;
        TextView billChargingInfoTV;
        sdkVersion = Build.VERSION.SDK_INT;
        // Below API level 11 with right-to-left, text uses a bundled Arabic typeface, every string
        // is pre-shaped by ArabicShaper, and right alignment is set from the start.
        if( sdkVersion < 11 && rightToLeft){
            typeface = TypefaceCache.getTypeface(ctx, "DroidSansArabic.ttf");
            ArabicShaper.setTypeface(typeface);

            logoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            logoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            logoParams.setMargins(0, Utils.dpToPx(ctx, 10),
                    Utils.dpToPx(ctx, 10), 0);
            logo.setLayoutParams(logoParams);
            // Fixed ids tie the relative-layout rules together: 1 is the question, 2 the selected
            // interval, 3 the charging info and 4 the logo.
            logo.setId(4);
            logo.setImageDrawable(ResourceLoader.getDrawable(ctx, "centili"));

            RelativeLayout.LayoutParams questionParams;
            questionTV = new TextView(ctx);
            questionParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The question sits to the logo's left and stretches to the parent's left edge.
            questionParams.addRule(RelativeLayout.ALIGN_TOP, logo.getId());
            questionParams.addRule(RelativeLayout.LEFT_OF, logo.getId());
            questionParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            questionTV.setLayoutParams(questionParams);
            questionTV.setTypeface(typeface);
            questionTV.setGravity(Gravity.RIGHT);
            questionTV.setId(1);
            questionTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            questionTV.setTextColor(Color.BLACK);
            questionTV.setShadowLayer(1, 0, 1, Color.WHITE);

            questionTV.setText(ArabicShaper.shapeArabic(
                    String.format(ResourceLoader.getString2(ctx, "pay_question"),
                            priceFormat.format(intervalInfo.getPrice()), getOperationContext().getMerchantInfo().getCurrency())));
            getOperationContext().setIntervalInfo(intervalInfo);

            billChargingInfoTV = new TextView(ctx);
            RelativeLayout.LayoutParams billChargingInfoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Charging info goes under the question and is right-aligned with it.
            billChargingInfoParams.addRule(RelativeLayout.BELOW, questionTV.getId());
            billChargingInfoParams.addRule(RelativeLayout.ALIGN_RIGHT, questionTV.getId());
            billChargingInfoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            billChargingInfoTV.setLayoutParams(billChargingInfoParams);
            billChargingInfoTV.setId(3);
            billChargingInfoTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            billChargingInfoTV.setGravity(Gravity.RIGHT);
            billChargingInfoTV.setTextColor(Color.BLACK);
            billChargingInfoTV.setTypeface(typeface);
            billChargingInfoTV.setShadowLayer(1, 0, 1, Color.WHITE);
            billChargingInfoTV.setText(ArabicShaper.shapeArabic(String.format(ResourceLoader.getString2(ctx, "subscription_bill_charging_info"), intervalLabel(intervalInfo.getInterval()))));

            layout.addView(logo);
            layout.addView(questionTV);
            layout.addView(billChargingInfoTV);
        } else {
            // Only rules shared by both directions are set here. The side-specific rules are added
            // after the views are attached.
            logoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // The top and right margins are 10dp each; the right-to-left case below moves the side
            // margin to the left, so the gap always faces the question.
            logoParams.setMargins(0, Utils.dpToPx(ctx, 10),
                    Utils.dpToPx(ctx, 10), 0);
            logo.setLayoutParams(logoParams);
            logo.setId(4);
            logo.setImageDrawable(ResourceLoader.getDrawable(ctx, "centili"));

            RelativeLayout.LayoutParams questionParams;
            questionTV = new TextView(ctx);
            questionParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            questionParams.addRule(RelativeLayout.ALIGN_TOP, logo.getId());
            questionTV.setLayoutParams(questionParams);
            questionTV.setId(1);
            questionTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            questionTV.setTextColor(Color.BLACK);
            questionTV.setShadowLayer(1, 0, 1, Color.WHITE);

            questionTV.setText(
                    String.format(ResourceLoader.getString2(ctx, "pay_question"),
                            priceFormat.format(intervalInfo.getPrice()), getOperationContext().getMerchantInfo().getCurrency()));
            // The shown interval is stored here as well, so both branches leave the session with
            // the interval the dialog displays.
            getOperationContext().setIntervalInfo(intervalInfo);

            billChargingInfoTV = new TextView(ctx);
            RelativeLayout.LayoutParams billChargingInfoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            billChargingInfoParams.addRule(RelativeLayout.BELOW, questionTV.getId());
            billChargingInfoParams.addRule(RelativeLayout.ALIGN_LEFT, questionTV.getId());
            billChargingInfoTV.setLayoutParams(billChargingInfoParams);
            billChargingInfoTV.setId(3);
            billChargingInfoTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            billChargingInfoTV.setTextColor(Color.BLACK);
            billChargingInfoTV.setShadowLayer(1, 0, 1, Color.WHITE);
            billChargingInfoTV.setText(String.format(ResourceLoader.getString2(ctx, "subscription_bill_charging_info"), intervalLabel(intervalInfo.getInterval())));

            layout.addView(logo);
            layout.addView(questionTV);
            layout.addView(billChargingInfoTV);

            // These rules change the same LayoutParams objects already attached to the views, so
            // they still apply when the layout is measured.
            if (rightToLeft) {
                // Right-to-left: the logo goes at the right edge with its gap on the left, and the
                // question fills the space to its left.
                logoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                logoParams.setMargins(Utils.dpToPx(ctx, 10),
                        Utils.dpToPx(ctx, 10), 0, 0);

                questionParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                billChargingInfoParams.addRule(RelativeLayout.ALIGN_RIGHT, questionTV.getId());
                billChargingInfoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                questionParams.addRule(RelativeLayout.LEFT_OF, logo.getId());
            } else {
                // Left-to-right: the logo goes at the left edge, the question to its right, and
                // the charging info lines up under the question's left edge.
                logoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                questionParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                billChargingInfoParams.addRule(RelativeLayout.ALIGN_LEFT, questionTV.getId());
                billChargingInfoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                questionParams.addRule(RelativeLayout.RIGHT_OF, logo.getId());
            }
        }

        AlertDialogBuilder dialog = new AlertDialogBuilder(ctx);
        dialog.setTitle(getOperationContext().getMerchantInfo().getName());

        // The dropdown row appears only with two or more intervals. With a single interval, the
        // text block alone is the content and no picker exists.
        if (getOperationContext().getMerchantInfo().getIntervals().size() > 1) {
            // StateListDrawable uses the first state set that matches. So not-pressed shows the
            // normal image, pressed shows the pressed image, and the empty set is a catch-all.
            int[] STATE_PRESSED = {android.R.attr.state_pressed};
            int[] STATE_NORMAL = {-android.R.attr.state_pressed};
            StateListDrawable buttonDrawable = new StateListDrawable();
            buttonDrawable.addState(STATE_NORMAL, ResourceLoader.getDrawable(ctx, "dropdown"));
            buttonDrawable.addState(STATE_PRESSED, ResourceLoader.getDrawable(ctx, "dropdown_pressed"));
            buttonDrawable.addState(new int[]{}, ResourceLoader.getDrawable(ctx, "dropdown"));

            TextView selectedIntervalTv = new TextView(ctx);
            LinearLayout.LayoutParams selected_interval_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            selected_interval_lp.setMargins(0, Utils.dpToPx(ctx, 15), 0, Utils.dpToPx(ctx, 5));
            selectedIntervalTv.setBackgroundDrawable(buttonDrawable);
            selectedIntervalTv.setLayoutParams(selected_interval_lp);
            selectedIntervalTv.setId(2);
            selectedIntervalTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            selectedIntervalTv.setTextColor(Color.BLACK);
            selectedIntervalTv.setGravity(Gravity.CENTER_VERTICAL);
            selectedIntervalTv.setShadowLayer(1, 0, 1, Color.WHITE);

            if( sdkVersion < 11 && rightToLeft){
                selectedIntervalTv.setTypeface(typeface);
                selectedIntervalTv.setGravity(Gravity.RIGHT);
                selectedIntervalTv.setText(ArabicShaper.shapeArabic(String.format(
                        ResourceLoader.getString2(ctx, "subscription_dropdown_item"),
                        intervalLabel(intervalInfo.getInterval()), priceFormat.format(intervalInfo.getPrice()), getOperationContext().getMerchantInfo().getCurrency())));
            } else {
                selectedIntervalTv.setText(String.format(
                        ResourceLoader.getString2(ctx, "subscription_dropdown_item"),
                        intervalLabel(intervalInfo.getInterval()), priceFormat.format(intervalInfo.getPrice()), getOperationContext().getMerchantInfo().getCurrency()));
            }

            // The listener keeps these three views so that a pick can rewrite their text in place.
            selectedIntervalTv.setOnClickListener(new DropdownClickListener(this, ctx, questionTV, selectedIntervalTv, billChargingInfoTV));

            // A vertical stack places the text block above the dropdown row.
            LinearLayout linearLayout = new LinearLayout(ctx);
            linearLayout.setOrientation(LinearLayout.VERTICAL);

            linearLayout.addView(layout);
            linearLayout.addView(selectedIntervalTv);
            dialog.setContent(linearLayout);
        } else {
            dialog.setContent(layout);
        }		

        // The Pay and Cancel listeners receive the builder itself so they can dismiss this dialog.
        dialog.setPositiveButton(ResourceLoader.getString2(ctx, "pay"), new PayClickListener(this, dialog));

        dialog.setNegativeButton(ResourceLoader.getString2(ctx, "cancel"), new CancelClickListener(this, dialog));
        // The Info button is added only when the subscription info text is non-empty;
        // TextUtils.isEmpty also treats null as empty.
        if(!TextUtils.isEmpty(SubscriptionManager.getInfo())) {
            dialog.setNeutralButton(ResourceLoader.getString2(ctx, "info"), new InfoClickListener(this));
        }

        // Back-press cancel reports the same result as the Cancel button.
        dialog.setOnCancelListener(new DialogCancelListener(this));

        return dialog;
    }

    /**
     * Builds a message dialog with the subscription info text and one Cancel button. Neither way
     * of closing it reports anything to the callback or changes showing.
     */
    final Dialog buildInfoDialog(){
        AlertDialogBuilder dialog = new AlertDialogBuilder(getOperationContext().getContext());
        dialog.setMessage(SubscriptionManager.getInfo());
        dialog.setNegativeButton(ResourceLoader.getString2(getOperationContext().getContext(), "cancel"), new DismissClickListener(this, dialog));
        dialog.setOnCancelListener(new EmptyCancelListener(this));

        return dialog;
    }

    @Override
    public void onStart() {
        //empty
    }

    /**
     * Dismisses each dialog that is still alive and nulls its reference. showing is left
     * unchanged, so onRecreate can tell the pay dialog must be rebuilt.
     */
    @Override
    public void onDestroy() {
        Logger.debug("Destroying." , "ShowIntervalsOperation");

        if(dropdownDialog != null && dropdownDialog.get() != null) {
            ((ListDialog) dropdownDialog.get()).dismiss();
            dropdownDialog.clear();
            dropdownDialog = null; //we need to create new one
        }
        if(mainDialog != null && mainDialog.get() != null) {
            ((Dialog) mainDialog.get()).dismiss();
            mainDialog.clear();
            mainDialog = null; //we need to create new one
        }
        if(infoDialog != null && infoDialog.get() != null) {
            ((Dialog) infoDialog.get()).dismiss();
            infoDialog.clear();
            infoDialog = null;
        }
    }

    @Override
    public void onPause() {
        //empty
    }

    /**
     * Calling hide then show re-displays the existing pay dialog while it is still meant to be
     * visible.
     */
    @Override
    public void onResume() {
        Logger.debug("Resuming." , "ShowIntervalsOperation");
        if (showing && mainDialog != null) {
            ((Dialog) mainDialog.get()).hide();
            ((Dialog) mainDialog.get()).show();
        }
    }

    /**
     * Rebuilds only after onDestroy has cleared mainDialog while showing is still true. The
     * rebuild reuses the interval stored in the session, so an earlier dropdown pick survives, and
     * selectedIndex keeps its value.
     */
    @Override
    public void onRecreate() {
        Logger.debug("Recreating." , "ShowIntervalsOperation");

        if (mainDialog == null && showing) {
            mainDialog = new WeakReference(buildPayDialog());
            showing = true;
            ((Dialog) mainDialog.get()).show();
        }
    }

    /**
     * The pay dialog is shown only when the merchant has at least one interval. With none, nothing
     * is shown and no callback fires from here.
     */
    @Override
    public void run() {
        if (getOperationContext().getMerchantInfo().getIntervals().size() > 0) {
            mainDialog = new WeakReference(buildPayDialog());
            showing = true;
            ((Dialog) mainDialog.get()).show();
        }
    }

    /**
     * A value of -1 means the dropdown was never used; the interval actually in effect is the one
     * stored in the session.
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }
}

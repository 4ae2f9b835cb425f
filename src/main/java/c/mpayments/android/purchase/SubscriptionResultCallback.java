package c.mpayments.android.purchase;

import android.content.Context;

import billing.mpayments.android.PurchaseListener;
import c.mpayments.android.operation.FlowCallback;
import c.mpayments.android.operation.common.ErrorDialogOperation;
import mpayments.android.util.Logger;
import mpayments.android.util.ResourceLoader;

/**
 * The end of a subscription's payment (SubscriptionPaymentService): success, failure or pending go to the
 * listener; the stored id of a subscription that succeeded or failed is removed, a pending one's stays to be
 * checked next time. A cancel while waiting tells the user first (then CanceledStepCallback).
 */
class SubscriptionResultCallback implements FlowCallback {
    final SubscriptionPaymentService outer;

    SubscriptionResultCallback(SubscriptionPaymentService subscriptionpaymentservice) {
        outer = subscriptionpaymentservice;
    }

    @Override
    public void onSuccess() {
        end(true);
        if (outer.listenerRef != null && outer.listenerRef.get() != null)
            ((PurchaseListener) outer.listenerRef.get()).onPurchaseSuccess(outer.buildPurchaseResponse());
    }

    @Override
    public void onFailure() {
        end(true);
        if (outer.listenerRef != null && outer.listenerRef.get() != null)
            ((PurchaseListener) outer.listenerRef.get()).onPurchaseFailed(outer.buildPurchaseResponse());
    }

    @Override
    public void onCancel() {
        Logger.debug("Waiting for the subscription CANCELED.");
        Context context = (Context) outer.activityRef.get();
        ErrorDialogOperation op = new ErrorDialogOperation(outer.canceledCallback, outer.transaction);
        op.setTitle(ResourceLoader.getString(context, "subscription_canceled"));
        op.setMessage(ResourceLoader.getString(context, "subscription_canceled_details") + "\n"
                + ResourceLoader.getString(context, "phone_bill_maybe_charged"));
        SubscriptionPaymentService.accessSetCurrentOperation(outer, op);
        op.run();
    }

    @Override
    public void onPending() {
        end(false);
        if (outer.listenerRef != null && outer.listenerRef.get() != null)
            ((PurchaseListener) outer.listenerRef.get()).onPurchasePending(outer.buildPurchaseResponse());
    }

    /** Closes the processing dialog and stops the operations; removes the id of a decided subscription. */
    private void end(boolean decided) {
        outer.transaction.dismissDialog();
        CanceledStepCallback.stopOperations(outer);
        String id = outer.transaction.getTransactionId();
        if (decided && id != null)
            SubscriptionPaymentService.accessRemoveTransactionId(outer, id);
    }
}

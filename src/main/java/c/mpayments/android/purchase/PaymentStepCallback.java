/*
 * Reacts to the pending-transaction dialog that startPurchase shows when stored transaction ids
 * exist. Success checks the earlier transaction through checkPreviousPurchase, cancel falls back
 * to the normal purchase flow, and failure shows a canceled-purchase dialog that reports through
 * failedCallback.
 */
package c.mpayments.android.purchase;

import android.content.Context;

import c.mpayments.android.operation.OperationContext;
import c.mpayments.android.operation.common.ErrorDialogOperation;
import mpayments.android.util.Logger;
import mpayments.android.util.ResourceLoader;

class PaymentStepCallback implements OperationContext {
    final SubscriptionPaymentService outer;

    PaymentStepCallback(final SubscriptionPaymentService subscriptionpaymentservice) {
        outer = subscriptionpaymentservice;
    }

    @Override
    public void onSuccess() {
        // Replaces the service's session with one built from the first stored id.
        outer.checkPreviousPurchase();
    }

    @Override
    public void onFailure() {
        ErrorDialogOperation op=new ErrorDialogOperation(outer.failedCallback,
                                                          outer.transaction);
        op.setTitle(ResourceLoader.getString((Context)outer.activityRef.get(),
                                                              "purchase_canceled"));
        op.setMessage(ResourceLoader.getString((Context)outer.activityRef.get(),
                                                          "nothing_charged_note"));

        SubscriptionPaymentService.accessSetCurrentOperation(outer, op);
        op.run();
    }

    @Override
    public void onCancel() {
        Logger.debug("Continuing with normal purchase flow.");
        // Reuses the session that startPurchase created; the stored ids stay in place.
        outer.startPurchaseFlow();
    }
}

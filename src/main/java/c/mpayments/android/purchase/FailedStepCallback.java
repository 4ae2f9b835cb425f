package c.mpayments.android.purchase;

import billing.mpayments.android.PurchaseListener;
import c.mpayments.android.operation.OperationContext;
import mpayments.android.util.Logger;

/**
 * After the "subscription unsuccessful" dialog of SubscriptionPaymentService: stops the running operations,
 * removes the stored id of the subscription that failed, and reports the failure.
 */
class FailedStepCallback implements OperationContext {
    final SubscriptionPaymentService outer;

    FailedStepCallback(SubscriptionPaymentService subscriptionpaymentservice) {
        outer = subscriptionpaymentservice;
    }

    @Override
    public void onSuccess() {
        CanceledStepCallback.stopOperations(outer);
        String id = outer.transaction.getTransactionId();
        if (id != null)
            SubscriptionPaymentService.accessRemoveTransactionId(outer, id);
        if (outer.listenerRef != null && outer.listenerRef.get() != null)
            ((PurchaseListener) outer.listenerRef.get()).onPurchaseFailed(outer.buildPurchaseResponse());
    }

    @Override
    public void onFailure() {
        Logger.debug("Reached impossible state.");
    }

    @Override
    public void onCancel() {
        Logger.debug("Reached impossible state.");
    }
}

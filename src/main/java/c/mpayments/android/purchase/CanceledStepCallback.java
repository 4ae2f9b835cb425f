/*
 * This OperationContext runs once the canceled-subscription dialog is closed, and only onSuccess
 * does any work. stopOperations is shared with FailedStepCallback and SubscriptionResultCallback:
 * it stops both the current operation and the select operation of SubscriptionPaymentService.
 */
package c.mpayments.android.purchase;

import billing.mpayments.android.PurchaseListener;
import c.mpayments.android.operation.OperationContext;
import mpayments.android.util.Logger;

/**
 * After the "subscription canceled" dialog of SubscriptionPaymentService: stops the running operations and
 * reports the canceled subscription.
 */
class CanceledStepCallback implements OperationContext {
    final SubscriptionPaymentService outer;

    CanceledStepCallback(SubscriptionPaymentService subscriptionpaymentservice) {
        outer = subscriptionpaymentservice;
    }

    /**
     * Each slot is stopped and then emptied, so a second call finds nothing left to stop.
     */
    static void stopOperations(SubscriptionPaymentService outer) {
        if (outer.getCurrentOperation() != null) {
            outer.getCurrentOperation().stop();
            outer.setOperation(null, false);
        }
        // The select slot is read with accessSelectOperation(outer, true) and cleared with
        // setOperation(null, true). The false form addresses the current slot.
        if (SubscriptionPaymentService.accessSelectOperation(outer, true) != null) {
            SubscriptionPaymentService.accessSelectOperation(outer, true).stop();
            outer.setOperation(null, true);
        }
    }

    @Override
    public void onSuccess() {
        stopOperations(outer);
        // The listener is held weakly. If it is null or collected, the canceled result is not
        // delivered.
        if (outer.listenerRef != null && outer.listenerRef.get() != null)
            ((PurchaseListener) outer.listenerRef.get()).onPurchaseCanceled(outer.buildPurchaseResponse());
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

/*
 * Final step after a failed or aborted purchase. Once the error dialog reports success, the
 * purchase listener receives onPurchaseFailed with a response built from the session; the other
 * two outcomes only log.
 */
package c.mpayments.android.purchase;

import billing.mpayments.android.PurchaseListener;
import billing.mpayments.android.PurchaseResponse;
import c.mpayments.android.operation.OperationContext;
import mpayments.android.util.Logger;

class PurchaseFailedCallback implements OperationContext {
    final SubscriptionPaymentService outer;

    PurchaseFailedCallback(final SubscriptionPaymentService subscriptionpaymentservice) {
        outer = subscriptionpaymentservice;
    }

    @Override
    public void onSuccess() {
        // listenerRef stays null until setPurchaseListener is called, and its referent may already
        // have been collected.
        if(outer.listenerRef != null && outer.listenerRef.get() != null)
        {
          PurchaseResponse response = outer.buildPurchaseResponse();
          ((PurchaseListener) outer.listenerRef.get()).onPurchaseFailed(response);
        }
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

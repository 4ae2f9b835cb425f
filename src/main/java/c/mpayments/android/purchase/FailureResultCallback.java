/*
 * Delivers a failed purchase once the failure step completes. It builds the response, removes the
 * stored transaction id when the session has session info, and calls onPurchaseFailed. Failure and
 * cancel are treated as unreachable and only logged.
 */
package c.mpayments.android.purchase;

import billing.mpayments.android.PurchaseResponse;
import c.mpayments.android.operation.OperationContext;
import mpayments.android.util.Logger;

/**
 * On success, removes the stored transaction id and reports the failed purchase.
 */
class FailureResultCallback implements OperationContext {

    final PurchaseManager flow;

    FailureResultCallback(PurchaseManager flow) {
        this.flow = flow;
    }

    @Override
    public void onSuccess() {
        PurchaseResponse response = flow.buildResponse();
        // The id is removed only when a listener is present; with no listener, neither the removal
        // nor the notification happens.
        if (flow.listenerRef.get() != null) {
            if (flow.paymentSession.getSessionInfo() != null) {
                String tx = flow.paymentSession.getTransactionId();
                if (tx != null) {
                    flow.removeTransactionId(tx);
                } else {
                    Logger.log("Transaction id is null and cannot be removed.");
                }
            }
            flow.listenerRef.get().onPurchaseFailed(response);
        }
    }

    @Override
    public void onFailure() {
        Logger.log("Reached impossible state.");
    }

    @Override
    public void onCancel() {
        Logger.log("Reached impossible state.");
    }
}

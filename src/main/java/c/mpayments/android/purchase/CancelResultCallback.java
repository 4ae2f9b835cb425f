/*
 * Finishes a cancellation once the cancel step reports success. It stops and clears the current
 * operation and the one held under selectOperation(true), then sends a canceled response to the
 * listener if one is set. Failure and cancel are not expected here and are only logged.
 */
package c.mpayments.android.purchase;

import billing.mpayments.android.PurchaseResponse;
import c.mpayments.android.operation.OperationContext;
import mpayments.android.util.Logger;

/**
 * On success, stops the running operations and reports the canceled purchase.
 */
class CancelResultCallback implements OperationContext {

    final PurchaseManager flow;

    CancelResultCallback(PurchaseManager flow) {
        this.flow = flow;
    }

    @Override
    public void onSuccess() {
        if (flow.getCurrentOperation() != null) {
            flow.getCurrentOperation().stop();
            flow.setCurrentOperation(null);
        }
        // Same teardown for the operation kept alongside the current one; setOperation(null, true)
        // empties that slot, so later handlers find nothing to stop.
        if (flow.selectOperation(true) != null) {
            flow.selectOperation(true).stop();
            flow.setOperation(null, true);
        }

        // Notify listener that purchase has been canceled
        PurchaseResponse response = flow.buildResponse();
        if (flow.listenerRef.get() != null) {
            flow.listenerRef.get().onPurchaseCanceled(response);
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

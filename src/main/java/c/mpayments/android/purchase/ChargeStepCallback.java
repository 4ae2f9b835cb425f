/*
 * Advances to the start of charging. Success makes a ChargeStartOperation current and runs it,
 * cancel reports a canceled purchase to the listener, and failure is ignored.
 */
package c.mpayments.android.purchase;

import billing.mpayments.android.PurchaseResponse;
import c.mpayments.android.operation.Operation;
import c.mpayments.android.operation.OperationContext;
import c.mpayments.android.operation.common.ChargeStartOperation;

/**
 * On success, moves on to the ChargeStartOperation.
 */
class ChargeStepCallback implements OperationContext {

    final PurchaseManager flow;

    ChargeStepCallback(PurchaseManager flow) {
        this.flow = flow;
    }

    @Override
    public void onSuccess() {
        // Move to ChargeStartOperation
        Operation op = new ChargeStartOperation(flow.chargeStartContext, flow.paymentSession, true);
        flow.setCurrentOperation(op);
        op.run();
    }

    /**
     * A failure here neither changes the current operation nor notifies the listener.
     */
    @Override
    public void onFailure() {
    }

    @Override
    public void onCancel() {
        // Send cancel event
        PurchaseResponse response = flow.buildResponse();

        // Without a listener, the built response is simply discarded.
        if (flow.listenerRef.get() != null) {
            flow.listenerRef.get().onPurchaseCanceled(response);
        }
    }
}

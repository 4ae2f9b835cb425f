/*
 * Routes the result of the step before charging. Success builds a ChargeOperation from the
 * session's transaction data and makes it current. Failure and cancel become onPurchaseFailed and
 * onPurchaseCanceled calls on the listener, with no error dialog shown on either path.
 */
package c.mpayments.android.purchase;

import billing.mpayments.android.PurchaseResponse;
import c.mpayments.android.operation.Operation;
import c.mpayments.android.operation.OperationContext;
import c.mpayments.android.operation.common.ChargeOperation;

/**
 * On success, moves on to the ChargeOperation.
 */
class ChargeResultCallback implements OperationContext {

    final PurchaseManager flow;

    ChargeResultCallback(PurchaseManager flow) {
        this.flow = flow;
    }

    @Override
    public void onSuccess() {
        // Move on to ChargeOperation
        Operation op = new ChargeOperation(flow.chargeContext, flow.paymentSession, flow.paymentSession.getTransactionData());
        flow.setCurrentOperation(op);
        op.run();
    }

    @Override
    public void onFailure() {
        // Notify listener of failure
        PurchaseResponse response = flow.buildResponse();

        // If listenerRef yields null, the built response is dropped without notice.
        if (flow.listenerRef.get() != null) {
            flow.listenerRef.get().onPurchaseFailed(response);
        }
    }

    @Override
    public void onCancel() {
        // Notify listener of cancel
        PurchaseResponse response = flow.buildResponse();

        if (flow.listenerRef.get() != null) {
            flow.listenerRef.get().onPurchaseCanceled(response);
        }
    }
}

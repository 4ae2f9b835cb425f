/*
 * Completes the purchase when the final step succeeds. Outside test mode it removes the stored
 * transaction id, then reports success to the listener. Failure only marks the wait operation
 * finished and reports nothing. Cancel dismisses the session dialog and always shows a canceled
 * dialog warning that the bill may be charged, with that dialog's outcome going to cancelCallback.
 */
package c.mpayments.android.purchase;

import billing.mpayments.android.PurchaseResponse;
import c.mpayments.android.operation.OperationContext;
import c.mpayments.android.operation.common.ErrorDialogOperation;
import c.mpayments.android.operation.common.PurchaseWaitOperation;
import mpayments.android.util.Logger;
import mpayments.android.util.ResourceLoader;

/**
 * On success, removes the stored transaction id and reports the successful purchase.
 */
class SuccessStepCallback implements OperationContext {

    final PurchaseManager flow;

    SuccessStepCallback(PurchaseManager flow) {
        this.flow = flow;
    }

    @Override
    public void onSuccess() {
        if (!flow.paymentSession.getRequest().isTestModeEnabled()) {
            String tx = flow.paymentSession.getTransactionId();
            if (tx != null) {
                flow.removeTransactionId(tx);
            } else {
                Logger.log("Transaction id is null and cannot be removed.");
            }
        }

        // No further operations, we are done, so sending onPurchaseSuccess signal
        PurchaseResponse response = flow.buildResponse();

        if (flow.listenerRef.get() != null) {
            flow.listenerRef.get().onPurchaseSuccess(response);
        }
    }

    @Override
    public void onFailure() {
        // Expects selectOperation(true) to hold a PurchaseWaitOperation, as the SMS and mobile
        // data callbacks store there; any other type fails the cast.
        PurchaseWaitOperation op = (PurchaseWaitOperation) flow.selectOperation(true);
        op.setFinished(true);
    }

    @Override
    public void onCancel() {
        flow.paymentSession.getDialog().dismiss();

        // There is no check for an existing error dialog here, so each cancel runs a new one.
        ErrorDialogOperation errorOperation = new ErrorDialogOperation(flow.cancelCallback, flow.paymentSession);
        errorOperation.setTitle(ResourceLoader.getString2(flow.activityRef.get(), "purchase_canceled"));
        errorOperation.setMessage(ResourceLoader.getString2(flow.activityRef.get(), "purchase_has_been_canceled") + "\n" +
                ResourceLoader.getString2(flow.activityRef.get(), "phone_bill_maybe_charged"));
        flow.setCurrentOperation(errorOperation);
        errorOperation.run();
    }
}

/*
 * Reacts to the processing step while the payment is under way. Success updates the session's
 * processing message and marks the PurchaseWaitOperation held under selectOperation(true) as
 * finished, without starting anything new. Failure shows a try-again dialog, and cancel reports a
 * canceled purchase to the listener.
 */
package c.mpayments.android.purchase;

import billing.mpayments.android.PurchaseResponse;
import c.mpayments.android.operation.Operation;
import c.mpayments.android.operation.OperationContext;
import c.mpayments.android.operation.common.ErrorDialogOperation;
import c.mpayments.android.operation.common.PurchaseWaitOperation;
import c.mpayments.android.operations.ShowHtmlWidgetOperation;
import mpayments.android.util.ResourceLoader;

/**
 * On success, shows the processing status and finishes the purchase wait operation.
 */
class ProcessingStepCallback implements OperationContext {

    final PurchaseManager flow;

    ProcessingStepCallback(PurchaseManager flow) {
        this.flow = flow;
   }

    @Override
    public void onSuccess() {
        // Two localized strings joined by a newline form the message the session displays while
        // waiting.
        String str = ResourceLoader.getString2(flow.activityRef.get(), "processing_please_wait")
                + "\n" + ResourceLoader.getString2(flow.activityRef.get(), "processing3");
        flow.paymentSession.setProcessingMessage(str);

        Operation op = flow.selectOperation(true);
        // The instanceof check is also false for null, so nothing happens when no wait operation
        // is held.
        if (op instanceof PurchaseWaitOperation) {
            ((PurchaseWaitOperation) op).setFinished(true);
        }

        // When the HTML widget is current, pendingOperation is cleared so that
        // CancelStepCallback.onSuccess later finds nothing to destroy.
        if (flow.getCurrentOperation() instanceof ShowHtmlWidgetOperation) {
            flow.pendingOperation = null;
        }
    }

    @Override
    public void onFailure() {
        ErrorDialogOperation errorOperation = new ErrorDialogOperation(flow.errorCallback, flow.paymentSession);
        errorOperation.setTitle(ResourceLoader.getString2(flow.activityRef.get(), "purchase_unsuccessfull"));
        errorOperation
                .setMessage(ResourceLoader.getString2(flow.activityRef.get(), "please_try_again") + "\n" +
                ResourceLoader.getString2(flow.activityRef.get(), "nothing_charged_note"));
        flow.setCurrentOperation(errorOperation);
        errorOperation.run();
    }

    @Override
    public void onCancel() {
        // Send cancel event
        PurchaseResponse response = flow.buildResponse();

        if (flow.listenerRef.get() != null) {
            flow.listenerRef.get().onPurchaseCanceled(response);
        }
    }
}

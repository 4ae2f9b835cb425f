/*
 * Handles the step that leads into cancelling a purchase. Success destroys the manager's
 * pendingOperation, if any, and starts a CancelOperation. Cancel dismisses the session dialog and
 * shows a canceled dialog that warns the phone bill may still be charged; that dialog's outcome is
 * routed to cancelCallback. Failure does nothing.
 */
package c.mpayments.android.purchase;

import c.mpayments.android.operation.OperationContext;
import c.mpayments.android.operation.common.CancelOperation;
import c.mpayments.android.operation.common.ErrorDialogOperation;
import mpayments.android.util.ResourceLoader;

/**
 * On success, moves on to the CancelOperation; on cancel, shows the canceled purchase dialog.
 */
class CancelStepCallback implements OperationContext {

    final PurchaseManager flow;

    CancelStepCallback(PurchaseManager flow) {
        this.flow = flow;
    }

    @Override
    public void onSuccess() {
        // Get rid of previous operation
        if (flow.pendingOperation != null) {
            flow.pendingOperation.destroy();
        }

        // Move on to CancelOperation
        CancelOperation cancelOperation = new CancelOperation(flow.cancelContext, flow.paymentSession);
        flow.setCurrentOperation(cancelOperation);
        cancelOperation.run();
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onCancel() {
        // The session dialog is dismissed first, whether or not a new error dialog follows.
        flow.paymentSession.getDialog().dismiss();

        // Shown only when no error dialog is current, so repeated cancels produce a single dialog.
        if ((flow.getCurrentOperation() == null) || (!(flow.getCurrentOperation() instanceof ErrorDialogOperation))) {
            ErrorDialogOperation errorOperation = new ErrorDialogOperation(flow.cancelCallback, flow.paymentSession);
            errorOperation.setTitle(ResourceLoader.getString2(flow.activityRef.get(), "purchase_canceled"));
            errorOperation.setMessage(ResourceLoader.getString2(flow.activityRef.get(), "purchase_has_been_canceled") + "\n" +
                    ResourceLoader.getString2(flow.activityRef.get(), "phone_bill_maybe_charged"));
            flow.setCurrentOperation(errorOperation);
            errorOperation.run();
        }
    }
}

/*
 * Reacts to the outcome of the step that leads into activation. Success stops the current
 * operation and makes an ActivationOperation current. Failure or cancel instead runs an
 * ErrorDialogOperation whose own outcome goes to the manager's errorCallback. Each branch calls
 * setCurrentOperation before run(), so the manager already points at the new operation when it
 * starts.
 */
package c.mpayments.android.purchase;

import c.mpayments.android.operation.OperationContext;
import c.mpayments.android.operation.common.ActivationOperation;
import c.mpayments.android.operation.common.ErrorDialogOperation;
import mpayments.android.util.ResourceLoader;

/**
 * On success, stops the current operation and moves on to the ActivationOperation.
 */
class ActivationStepCallback implements OperationContext {

    /**
     * Shared purchase manager; it supplies the contexts, session, activity and current-operation
     * slot that every handler reads and replaces.
     */
    final PurchaseManager flow;

    ActivationStepCallback(PurchaseManager flow) {
        this.flow = flow;
    }

    @Override
    public void onSuccess() {
        // Assumes a current operation exists; it is stopped before being overwritten so it does
        // not keep running beside the activation.
        flow.getCurrentOperation().stop();
        ActivationOperation activationOperation =
                new ActivationOperation(flow.activationContext, flow.paymentSession);
        flow.setCurrentOperation(activationOperation);
        activationOperation.run();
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
        // Skipped when an error dialog is already current, so a repeated cancel does not stack a
        // second dialog.
        if ((flow.getCurrentOperation() == null) || (!(flow.getCurrentOperation() instanceof ErrorDialogOperation))) {
            ErrorDialogOperation errorOperation = new ErrorDialogOperation(flow.errorCallback, flow.paymentSession);
            errorOperation.setTitle(ResourceLoader.getString2(flow.activityRef.get(), "purchase_canceled"));
            errorOperation.setMessage(ResourceLoader.getString2(flow.activityRef.get(), "nothing_charged_note"));
            flow.setCurrentOperation(errorOperation);
            errorOperation.run();
        }
    }
}

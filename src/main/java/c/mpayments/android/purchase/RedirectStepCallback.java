/*
 * Handles the redirect step. Success fetches purchase instructions with a
 * GetPurchaseInstructionOperation whose outcome goes to instructionCallback. Failure and cancel
 * each show an error dialog wired to errorCallback.
 */
package c.mpayments.android.purchase;

import c.mpayments.android.operation.OperationContext;
import c.mpayments.android.operation.common.ErrorDialogOperation;
import c.mpayments.android.operations.GetPurchaseInstructionOperation;
import mpayments.android.util.ResourceLoader;

/**
 * On success, moves on to fetching the purchase instructions.
 */
class RedirectStepCallback implements OperationContext {

    final PurchaseManager flow;

    RedirectStepCallback(PurchaseManager flow) {
        this.flow = flow;
    }

    @Override
    public void onSuccess() {
        GetPurchaseInstructionOperation instructionOperation =
                new GetPurchaseInstructionOperation(flow.instructionCallback, flow.paymentSession);
        // Made current before run(), so any handler reached from it already sees the instruction
        // operation.
        flow.setCurrentOperation(instructionOperation);
        instructionOperation.run();
    }

    @Override
    public void onFailure() {
        // Failure uses a try-again message; cancel below uses only the nothing-charged note.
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
        // Every cancel creates and runs a fresh dialog, even when an error dialog is already
        // current.
        ErrorDialogOperation errorOperation = new ErrorDialogOperation(flow.errorCallback, flow.paymentSession);
        errorOperation.setTitle(ResourceLoader.getString2(flow.activityRef.get(), "purchase_canceled"));
        errorOperation.setMessage(ResourceLoader.getString2(flow.activityRef.get(), "nothing_charged_note"));
        flow.setCurrentOperation(errorOperation);
        errorOperation.run();
    }
}

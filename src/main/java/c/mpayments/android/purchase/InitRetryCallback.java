/*
 * Handles the result of the PIN-submit step. On success it fetches purchase instructions again
 * through the instruction callback. On failure or cancel it shows an error dialog that reports to
 * the error callback.
 */
package c.mpayments.android.purchase;

import c.mpayments.android.operation.OperationContext;
import c.mpayments.android.operations.GetPurchaseInstructionOperation;
import c.mpayments.android.operation.common.ErrorDialogOperation;
import mpayments.android.util.ResourceLoader;

class InitRetryCallback implements OperationContext
{
    final PurchaseManager session;


    InitRetryCallback(PurchaseManager purchaseFlow)
    {
        session = purchaseFlow;
    }

    @Override
    public void onSuccess()
    {
        // This is the same next step as a successful payment initialization, so both paths
        // continue into the same instruction handling.
        GetPurchaseInstructionOperation operation = new GetPurchaseInstructionOperation(session.instructionCallback, session.paymentSession);

        session.setCurrentOperation(operation);
        operation.run();
    }

    @Override
    public void onFailure()
    {
        ErrorDialogOperation error = new ErrorDialogOperation(session.errorCallback, session.paymentSession);

        error.setTitle(ResourceLoader.getString(session.activityRef.get(), "purchase_unsuccessfull"));
        // The message pairs a retry prompt with the nothing-charged note.
        error.setMessage(ResourceLoader.getString(session.activityRef.get(), "please_try_again") + "\n" + ResourceLoader.getString(session.activityRef.get(), "nothing_charged_note"));

        session.setCurrentOperation(error);
        error.run();
    }

    @Override
    public void onCancel()
    {
        // Cancel also reports to the error callback, not the cancel callback. Its title says
        // canceled, and its message is only the nothing-charged note.
        ErrorDialogOperation  error = new ErrorDialogOperation(session.errorCallback, session.paymentSession);

        error.setTitle(ResourceLoader.getString(session.activityRef.get(), "purchase_canceled"));
        error.setMessage(ResourceLoader.getString(session.activityRef.get(), "nothing_charged_note"));

        session.setCurrentOperation(error);
        error.run();
    }
}

/*
 * Routes the outcome of the payment operation. Success moves on to fetching purchase instructions,
 * and cancel shows a cancellation dialog. Failure either asks the user for a phone number, when
 * the transaction status says one is required or missing, or shows an error dialog whose text
 * depends on that status. Each next operation is stored as the manager's current one before it
 * runs.
 */
package c.mpayments.android.purchase;

import c.mpayments.android.operation.OperationContext;
import c.mpayments.android.operations.GetPurchaseInstructionOperation;
import c.mpayments.android.operation.common.EnterMsisdnOperation;
import c.mpayments.android.operation.common.ErrorDialogOperation;
import mpayments.android.util.IntervalType;
import mpayments.android.util.Logger;
import mpayments.android.util.ResourceLoader;

class PaymentInitCallback implements OperationContext
{
    final PurchaseManager session;


    PaymentInitCallback(PurchaseManager purchaseFlow)
    {
        session = purchaseFlow;
    }

    @Override
    public void onSuccess()
    {
        Logger.log("Payment initialization operation COMPLETED.");

        GetPurchaseInstructionOperation operation = new GetPurchaseInstructionOperation(session.instructionCallback, session.paymentSession);

        session.setCurrentOperation(operation);
        operation.run();
    }

    @Override
    public void onFailure()
    {
        Logger.log("Payment initialization operation FAILED.");

        String title = ResourceLoader.getString(session.activityRef.get(), "purchase_unsuccessfull");
        // Without a transaction result, or with a status not checked below, the generic
        // init-failure message is kept.
        String message = ResourceLoader.getString(session.activityRef.get(), "purchase_init_fail");

        // Check the error cause

        if(session.paymentSession.getTransactionResult() != null)
        {
            // MSISDN required
            if(session.paymentSession.getTransactionResult().getStatus().equalsIgnoreCase(IntervalType.MSISDN_REQUIRED) || session.paymentSession.getTransactionResult().getStatus().equalsIgnoreCase(IntervalType.MSISDN_MISSING))
            {
                // The two phone-number statuses are compared ignoring case, unlike the init-error
                // status below. The entry step's callback restarts the payment, whose result comes
                // back here.
                Logger.log("MSISDN is requered. Trying to get phone number from user.", "CentiliPaymentService");

                EnterMsisdnOperation operation = new EnterMsisdnOperation(session.msisdnCallback, session.paymentSession);

                session.setCurrentOperation(operation);
                operation.run();

                // Returning skips the error dialog, because the phone-number prompt has become the
                // current operation.
                return;
            }
            else
            // Initialization error status
            if(session.paymentSession.getTransactionResult().getStatus().equals(IntervalType.INIT_ERROR))
            {
                message = ResourceLoader.getString(session.activityRef.get(), "purchase_init_error_status");
            }
        }

        // The nothing-charged note is appended on every error path, after a line break, whichever
        // message was chosen.
        message += "\n" + ResourceLoader.getString(session.activityRef.get(), "nothing_charged_note");

        ErrorDialogOperation error = new ErrorDialogOperation(session.errorCallback, session.paymentSession);

        error.setTitle(title);
        error.setMessage(message);

        session.setCurrentOperation(error);

        error.run();
    }

    @Override
    public void onCancel()
    {
        Logger.log("Payment initialization operation CANCELED.");

        // Cancel reports to the cancel callback rather than the error callback.
        ErrorDialogOperation error = new ErrorDialogOperation(session.cancelCallback, session.paymentSession);

        error.setTitle(ResourceLoader.getString(session.activityRef.get(), "purchase_canceled"));
        error.setMessage(ResourceLoader.getString(session.activityRef.get(), "purchase_has_been_canceled") + "\n" + ResourceLoader.getString(session.activityRef.get(), "nothing_charged_note"));

        session.setCurrentOperation(error);

        error.run();
    }
}

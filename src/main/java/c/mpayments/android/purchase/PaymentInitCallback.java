package c.mpayments.android.purchase;

import c.mpayments.android.flow.OperationContext;
import c.mpayments.android.operations.GetPurchaseInstructionOperation;
import c.mpayments.android.flow.ui.EnterMsisdnOperation;
import c.mpayments.android.flow.ui.ErrorDialogOperation;
import mpayments.android.util.IntervalType;
import mpayments.android.util.Logger;
import mpayments.android.util.ResourceLoader;

class PaymentInitCallback implements OperationContext
{
    final PurchaseFlow session;


    PaymentInitCallback(PurchaseFlow purchaseFlow)
    {
        session = purchaseFlow;
    }

    @Override
    public void onCompleted()
    {
        Logger.log("Payment initialization operation COMPLETED.");

        GetPurchaseInstructionOperation operation = new GetPurchaseInstructionOperation(session.instructionCallback, session.paymentSession);

        session.setCurrentOperation(operation);
        operation.run();
    }

    @Override
    public void onFailed()
    {
        Logger.log("Payment initialization operation FAILED.");

        String title = ResourceLoader.getString(session.activityRef.get(), "purchase_unsuccessfull");
        String message = ResourceLoader.getString(session.activityRef.get(), "purchase_init_fail");

        // Check the error cause

        if(session.paymentSession.getIntervalInfo() != null)
        {
            // MSISDN required
            if(session.paymentSession.getIntervalInfo().getStatus().equalsIgnoreCase(IntervalType.MSISDN_REQUIRED) || session.paymentSession.getIntervalInfo().getStatus().equalsIgnoreCase(IntervalType.MSISDN_MISSING))
            {
                Logger.log("MSISDN is requered. Trying to get phone number from user.", "CentiliPaymentService");

                EnterMsisdnOperation operation = new EnterMsisdnOperation(session.msisdnCallback, session.paymentSession);

                session.setCurrentOperation(operation);
                operation.run();

                return;
            }
            else
            // Initialization error status
            if(session.paymentSession.getIntervalInfo().getStatus().equals(IntervalType.INIT_ERROR))
            {
                message = ResourceLoader.getString(session.activityRef.get(), "purchase_init_error_status");
            }
        }

        message += "\n" + ResourceLoader.getString(session.activityRef.get(), "nothing_charged_note");

        ErrorDialogOperation error = new ErrorDialogOperation(session.errorCallback, session.paymentSession);

        error.setTitle(title);
        error.setMessage(message);

        session.setCurrentOperation(error);

        error.run();
    }

    @Override
    public void onCanceled()
    {
        Logger.log("Payment initialization operation CANCELED.");

        ErrorDialogOperation error = new ErrorDialogOperation(session.cancelCallback, session.paymentSession);

        error.setTitle(ResourceLoader.getString(session.activityRef.get(), "purchase_canceled"));
        error.setMessage(ResourceLoader.getString(session.activityRef.get(), "purchase_has_been_canceled") + "\n" + ResourceLoader.getString(session.activityRef.get(), "nothing_charged_note"));

        session.setCurrentOperation(error);

        error.run();
    }
}

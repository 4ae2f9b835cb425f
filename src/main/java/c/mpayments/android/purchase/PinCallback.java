package c.mpayments.android.purchase;

import c.mpayments.android.flow.OperationContext;
import c.mpayments.android.flow.ui.ErrorDialogOperation;
import c.mpayments.android.flow.ui.PinSubmitOperation;
import mpayments.android.util.Logger;
import mpayments.android.util.ResourceLoader;

class PinCallback implements OperationContext
    {
        final PurchaseFlow session;


        PinCallback(PurchaseFlow purchaseFlow)
        {
            session = purchaseFlow;
        }

        @Override
        public void onCompleted()
        {
            Logger.log("Succesfuly got the PIN.", "CentiliPaymentService");

            PinSubmitOperation operation = new PinSubmitOperation(session.pinCallback, session.paymentSession);

            session.setCurrentOperation(operation);
            operation.run();
        }

        @Override
        public void onFailed()
        {
            ErrorDialogOperation error = new ErrorDialogOperation(session.errorCallback, session.paymentSession);

            error.setTitle(ResourceLoader.getString(session.activityRef.get(), "purchase_unsuccessfull"));
            error.setMessage(ResourceLoader.getString(session.activityRef.get(), "please_try_again") + "\n" + ResourceLoader.getString(session.activityRef.get(), "nothing_charged_note"));

            session.setCurrentOperation(error);
        }

        @Override
        public void onCanceled()
        {
            ErrorDialogOperation  error = new ErrorDialogOperation(session.errorCallback, session.paymentSession);

            error.setTitle(ResourceLoader.getString(session.activityRef.get(), "purchase_canceled"));
            error.setMessage(ResourceLoader.getString(session.activityRef.get(), "nothing_charged_note"));

            session.setCurrentOperation(error);
            error.run();
        }
    }

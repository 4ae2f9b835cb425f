package c.mpayments.android.purchase;

import c.mpayments.android.flow.OperationContext;
import c.mpayments.android.flow.net.PaymentOperation;
import c.mpayments.android.flow.ui.ErrorDialogOperation;
import mpayments.android.util.Logger;
import mpayments.android.util.ResourceLoader;

class PaymentCallback implements OperationContext
    {
        final PurchaseFlow session;


        PaymentCallback(PurchaseFlow purchaseFlow)
        {
            session = purchaseFlow;
        }

        @Override
        public void onCompleted()
        {
            PaymentOperation operation = new PaymentOperation(session.paymentCallback, session.paymentSession);

            session.setCurrentOperation(operation);
            operation.run();
        }

        @Override
        public void onFailed() { Logger.log("Reached impossible state."); }

        @Override
        public void onCanceled()
        {
            ErrorDialogOperation error = new ErrorDialogOperation(session.cancelCallback, session.paymentSession);

            error.setTitle(ResourceLoader.getString(session.activityRef.get(), "purchase_canceled"));
            error.setMessage(ResourceLoader.getString(session.activityRef.get(), "purchase_has_been_canceled") + "\n" + ResourceLoader.getString(session.activityRef.get(), "nothing_charged_note"));

            session.setCurrentOperation(error);

            error.run();
        }
    }

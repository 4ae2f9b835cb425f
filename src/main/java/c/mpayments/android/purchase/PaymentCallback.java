/*
 * Handles the phone-number entry step. Once a number is given, it restarts the payment operation,
 * whose outcome goes back to the payment-init callback, so a number that is still missing can be
 * asked for again. Cancel shows a cancellation dialog; failure is only logged.
 */
package c.mpayments.android.purchase;

import c.mpayments.android.operation.OperationContext;
import c.mpayments.android.operation.common.PaymentOperation;
import c.mpayments.android.operation.common.ErrorDialogOperation;
import mpayments.android.util.Logger;
import mpayments.android.util.ResourceLoader;

class PaymentCallback implements OperationContext
    {
        final PurchaseManager session;


        PaymentCallback(PurchaseManager purchaseFlow)
        {
            session = purchaseFlow;
        }

        @Override
        public void onSuccess()
        {
            // The payment reports to the payment-init callback, which can lead back to this step
            // through the phone-number prompt.
            PaymentOperation operation = new PaymentOperation(session.paymentCallback, session.paymentSession);

            session.setCurrentOperation(operation);
            operation.run();
        }

        @Override
        public void onFailure() { Logger.log("Reached impossible state."); }

        @Override
        public void onCancel()
        {
            // Cancel reports to the cancel callback with the nothing-charged note.
            ErrorDialogOperation error = new ErrorDialogOperation(session.cancelCallback, session.paymentSession);

            error.setTitle(ResourceLoader.getString(session.activityRef.get(), "purchase_canceled"));
            error.setMessage(ResourceLoader.getString(session.activityRef.get(), "purchase_has_been_canceled") + "\n" + ResourceLoader.getString(session.activityRef.get(), "nothing_charged_note"));

            session.setCurrentOperation(error);

            error.run();
        }
    }

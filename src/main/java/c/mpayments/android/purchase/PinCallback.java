/*
 * Handles the step that obtains a PIN. On success it submits the PIN, and the manager's PIN
 * callback receives the submit result. Failure and cancel each show an error dialog that reports
 * to the error callback.
 */
package c.mpayments.android.purchase;

import c.mpayments.android.operation.OperationContext;
import c.mpayments.android.operation.common.ErrorDialogOperation;
import c.mpayments.android.operation.common.PinSubmitOperation;
import mpayments.android.util.Logger;
import mpayments.android.util.ResourceLoader;

class PinCallback implements OperationContext
    {
        final PurchaseManager session;


        PinCallback(PurchaseManager purchaseFlow)
        {
            session = purchaseFlow;
        }

        @Override
        public void onSuccess()
        {
            Logger.log("Succesfuly got the PIN.", "CentiliPaymentService");

            // session.pinCallback is a different object from this one. It handles the submit
            // result and, on success, fetches purchase instructions again.
            PinSubmitOperation operation = new PinSubmitOperation(session.pinCallback, session.paymentSession);

            session.setCurrentOperation(operation);
            operation.run();
        }

        @Override
        public void onFailure()
        {
            ErrorDialogOperation error = new ErrorDialogOperation(session.errorCallback, session.paymentSession);

            error.setTitle(ResourceLoader.getString(session.activityRef.get(), "purchase_unsuccessfull"));
            // Failure pairs a retry prompt with the nothing-charged note.
            error.setMessage(ResourceLoader.getString(session.activityRef.get(), "please_try_again") + "\n" + ResourceLoader.getString(session.activityRef.get(), "nothing_charged_note"));

            session.setCurrentOperation(error);
            error.run();
        }

        @Override
        public void onCancel()
        {
            // Cancel reports to the error callback, not the cancel callback; the message is only
            // the nothing-charged note.
            ErrorDialogOperation  error = new ErrorDialogOperation(session.errorCallback, session.paymentSession);

            error.setTitle(ResourceLoader.getString(session.activityRef.get(), "purchase_canceled"));
            error.setMessage(ResourceLoader.getString(session.activityRef.get(), "nothing_charged_note"));

            session.setCurrentOperation(error);
            error.run();
        }
    }

/*
 * Registered by PurchaseManager as the progress dialog's cancel listener. On a back press it
 * destroys and clears the current and pending operations, then runs a cancellation dialog that
 * reports to the cancel callback.
 */
package c.mpayments.android.purchase;

import android.content.DialogInterface;

import c.mpayments.android.operation.common.ErrorDialogOperation;
import mpayments.android.util.Logger;
import mpayments.android.util.ResourceLoader;

class DialogCancelListener implements DialogInterface.OnCancelListener
{
    final PurchaseManager session;


    DialogCancelListener(PurchaseManager purchaseFlow)
    {
        session = purchaseFlow;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        Logger.log("User canceled payment by pressing 'back' on the progress dialog.");

        if(session.getCurrentOperation() != null)
        {
            session.getCurrentOperation().destroy();
            session.setCurrentOperation(null);
        }

        if(session.selectOperation(true) != null)
        {
            session.selectOperation(true).destroy();
            // Both calls address the pending slot, so after these two blocks neither operation
            // remains set on the manager.
            session.setOperation(null, true);
        }

        ErrorDialogOperation error = new ErrorDialogOperation(session.cancelCallback, session.paymentSession);

        error.setTitle(ResourceLoader.getString(session.activityRef.get(), "purchase_canceled"));
        // The may-be-charged note fits here because the dialog is shown while a payment or a
        // status check runs.
        error.setMessage(ResourceLoader.getString(session.activityRef.get(), "purchase_has_been_canceled") + "\n" + ResourceLoader.getString(session.activityRef.get(), "phone_bill_maybe_charged"));

        session.setCurrentOperation(error);

        error.run();
    }
}

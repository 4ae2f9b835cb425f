/*
 * Continues after the user picks a package. It shows the processing dialog with the back-press
 * listener attached, then starts the test-mode operation or the real payment, depending on the
 * request. Cancelling the choice ends the flow by reporting a canceled purchase to the listener,
 * with no dialog; failure is only logged.
 */
package c.mpayments.android.purchase;

import billing.mpayments.android.PurchaseResponse;
import c.mpayments.android.operation.OperationContext;
import c.mpayments.android.operation.common.PaymentOperation;
import c.mpayments.android.operation.common.TestModeOperation;
import mpayments.android.util.Logger;
import mpayments.android.util.ResourceLoader;

class ProductChosenCallback implements OperationContext
{
    final PurchaseManager session;


    ProductChosenCallback(PurchaseManager purchaseFlow)
    {
        session = purchaseFlow;
    }

    @Override
    public void onSuccess()
    {
        Logger.log("Product chosen and payment confirmed.");

        // Show "processing, please wait" dialog
        String message = ResourceLoader.getString(session.activityRef.get(), "processing_please_wait") + "\n" + ResourceLoader.getString(session.activityRef.get(), "processing1");

        // The listener is set before show, so a back press during the payment step reaches the
        // teardown in DialogCancelListener.
        session.paymentSession.getDialog().setOnCancelListener(session.cancelListener);

        session.paymentSession.setProcessingMessage(message);
        session.paymentSession.setDialogShown(true);
        session.paymentSession.getDialog().show();

        // If Test Mode is enabled
        if(session.paymentSession.getRequest().isTestModeEnabled())
        {
            // Test mode reports to the init callback; the real payment reports to the payment-init
            // callback.
            TestModeOperation operation = new TestModeOperation(session.initCallback, session.paymentSession);

            session.setCurrentOperation(operation);
            operation.run();
        }
        else
        {
            PaymentOperation operation = new PaymentOperation(session.paymentCallback, session.paymentSession);

            session.setCurrentOperation(operation);
            operation.run();
        }
    }

    @Override
    public void onFailure()
    {
        Logger.log("Impossible state.");
    }

    @Override
    public void onCancel()
    {
        Logger.log("Product choosing operation CANCELED.");

        // listenerRef must already be set through setListener. The null check only covers a
        // listener that has since been collected.
        PurchaseResponse response = session.buildResponse();

        if(session.listenerRef.get() != null)
            session.listenerRef.get().onPurchaseCanceled(response);
    }
}

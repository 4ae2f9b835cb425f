package c.mpayments.android.purchase;

import billing.mpayments.android.PurchaseResponse;
import c.mpayments.android.flow.OperationContext;
import c.mpayments.android.flow.net.PaymentOperation;
import c.mpayments.android.flow.ui.TestModeOperation;
import mpayments.android.util.Logger;
import mpayments.android.util.ResourceLoader;

class ProductChosenCallback implements OperationContext
{
    final PurchaseFlow session;


    ProductChosenCallback(PurchaseFlow purchaseFlow)
    {
        session = purchaseFlow;
    }

    @Override
    public void onCompleted()
    {
        Logger.log("Product chosen and payment confirmed.");

        // Show "processing, please wait" dialog
        String message = ResourceLoader.getString(session.activityRef.get(), "processing_please_wait") + "\n" + ResourceLoader.getString(session.activityRef.get(), "processing1");

        session.paymentSession.getDialog().setOnCancelListener(session.dialogCancelListener);

        session.paymentSession.setProcessingMessage(message);
        session.paymentSession.setDialogShown(true);
        session.paymentSession.getDialog().show();

        // If Test Mode is enabled
        if(session.paymentSession.getRequest().isTestModeEnabled())
        {
            TestModeOperation operation = new TestModeOperation(session.testModeCallback, session.paymentSession);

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
    public void onFailed()
    {
        Logger.log("Impossible state.");
    }

    @Override
    public void onCanceled()
    {
        Logger.log("Product choosing operation CANCELED.");

        PurchaseResponse response = session.buildResponse();

        if(session.listenerRef.get() != null)
            session.listenerRef.get().onPurchaseCanceled(response);
    }
}

package c.mpayments.android.purchase;

import billing.mpayments.android.PurchaseResponse;
import c.mpayments.android.flow.OperationContext;

class FailedCallback implements OperationContext
{

    final PurchaseFlow session;


    FailedCallback(PurchaseFlow purchaseFlow)
    {
        session = purchaseFlow;
    }

    @Override
    public void onCompleted()
    {
        PurchaseResponse resp = session.buildResponse();

        if(session.listenerRef.get() != null)
            session.listenerRef.get().onPurchaseFailed(resp);
    }

    @Override
    public void onFailed() {}

    @Override
    public void onCanceled() {}

}

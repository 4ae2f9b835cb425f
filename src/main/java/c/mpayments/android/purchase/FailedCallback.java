/*
 * Receives the end of the condition-failure dialog. On completion it reports the purchase as
 * failed to the listener, if one is still reachable; failure and cancel do nothing.
 */
package c.mpayments.android.purchase;

import billing.mpayments.android.PurchaseResponse;
import c.mpayments.android.operation.OperationContext;

class FailedCallback implements OperationContext
{

    final PurchaseManager session;


    FailedCallback(PurchaseManager purchaseFlow)
    {
        session = purchaseFlow;
    }

    @Override
    public void onSuccess()
    {
        PurchaseResponse resp = session.buildResponse();

        if(session.listenerRef.get() != null)
            session.listenerRef.get().onPurchaseFailed(resp);
    }

    @Override
    public void onFailure() {}

    @Override
    public void onCancel() {}

}

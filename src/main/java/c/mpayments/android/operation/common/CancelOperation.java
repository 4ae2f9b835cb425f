package c.mpayments.android.operation.common;

import c.mpayments.android.listener.PaymentSession;
import c.mpayments.android.operation.Operation;
import c.mpayments.android.operation.OperationContext;

/**
 * Ends a payment that the user canceled: closes the processing dialog and reports it done.
 */
public class CancelOperation extends Operation {

    public CancelOperation(OperationContext callback, PaymentSession session) {
        super(callback, session);
    }

    @Override
    public void run() {
        getSession().dismissDialog();
        getCallback().onSuccess();
    }
}

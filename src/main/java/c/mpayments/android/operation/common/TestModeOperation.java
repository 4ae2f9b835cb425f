package c.mpayments.android.operation.common;

import c.mpayments.android.listener.PaymentSession;
import c.mpayments.android.operation.Operation;
import c.mpayments.android.operation.OperationContext;

/**
 * Test mode: the payment succeeds at once and nothing is charged.
 */
public class TestModeOperation extends Operation {

    public TestModeOperation(OperationContext callback, PaymentSession session) {
        super(callback, session);
    }

    @Override
    public void run() {
        getSession().dismissDialog();
        getCallback().onSuccess();
    }
}

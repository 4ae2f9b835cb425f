package c.mpayments.android.operation.common;

import c.mpayments.android.listener.PaymentSession;
import c.mpayments.android.operation.OperationContext;

/**
 * After the user was asked to switch to mobile data: checks the network again, as AltFlowOperation does.
 */
public class ActivationOperation extends AltFlowOperation {

    public ActivationOperation(OperationContext callback, PaymentSession session) {
        super(callback, session);
    }
}

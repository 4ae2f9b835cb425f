package c.mpayments.android.operation.common;

import c.mpayments.android.listener.PaymentSession;
import c.mpayments.android.operation.Operation;
import c.mpayments.android.operation.OperationContext;

/**
 * Starts a charge: the instruction's SMS body becomes the session's charge data (for ChargeOperation), with
 * the processing dialog shown when asked.
 */
public class ChargeStartOperation extends Operation {

    private final boolean showDialog;

    public ChargeStartOperation(OperationContext callback, PaymentSession session, boolean showDialog) {
        super(callback, session);
        this.showDialog = showDialog;
    }

    @Override
    public void run() {
        if (showDialog)
            getSession().getDialog().show();
        getSession().setTransactionData(getSession().getSessionInfo().getSmsBody());
        getCallback().onSuccess();
    }
}

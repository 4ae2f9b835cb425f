/*
 * Posts the transaction id and the entered PIN to the pin endpoint, with up to three tries on
 * RequestOperation's worker thread. The status is then parsed on the main thread. Only a completed
 * status gives onSuccess; a null or unparseable body, or any other status, gives onFailure. Unlike
 * PaymentOperation, the parsed status is not stored in the session.
 */
package c.mpayments.android.operation.common;

import c.mpayments.android.listener.PaymentSession;
import c.mpayments.android.listener.ResponseParser;
import c.mpayments.android.listener.model.StatusResponse;
import c.mpayments.android.operation.OperationContext;
import mpayments.android.util.HttpRequest;
import mpayments.android.util.IntervalType;
import mpayments.android.util.Logger;

/**
 * Sends the PIN that the user entered (the session's transaction data) for the transaction; succeeds when the
 * server accepts it.
 */
public class PinSubmitOperation extends RequestOperation {

    public PinSubmitOperation(OperationContext callback, PaymentSession session) {
        super(callback, session);
    }

    @Override
    public void run() {
        HttpRequest request = request("pin/");
        request.addParam("transactionid", getSession().getTransactionId());
        // The PIN is the transaction data that ServiceFlowOperation's accept stored, so that step
        // has to come first.
        request.addParam("pin", getSession().getTransactionData());
        send(request, HttpRequest.METHOD_POST, 3);
    }

    @Override
    void onResponse(String response) {
        try {
            StatusResponse status = ResponseParser.parseStatusResponse(response);
            if (status != null && IntervalType.STATUS_COMPLETED.equals(status.getStatus())) {
                getCallback().onSuccess();
                return;
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        getCallback().onFailure();
    }
}

package c.mpayments.android.operation.common;

import c.mpayments.android.listener.PaymentSession;
import c.mpayments.android.listener.ResponseParser;
import c.mpayments.android.listener.model.TransactionResponse;
import c.mpayments.android.operation.OperationContext;
import mpayments.android.util.HttpRequest;
import mpayments.android.util.IntervalType;
import mpayments.android.util.Logger;

/**
 * Starts the transaction of the chosen package on the server (with the user's MSISDN once it was asked for);
 * the answer, kept as the session's transaction result, says whether it started or what it needs.
 */
public class PaymentOperation extends RequestOperation {

    public PaymentOperation(OperationContext callback, PaymentSession session) {
        super(callback, session);
    }

    @Override
    public void run() {
        HttpRequest request = request("transaction/");
        request.addParam("package", String.valueOf(getSession().getPriceItem().getId()));
        if (getSession().getRequest().getClientId() != null)
            request.addParam("clientid", getSession().getRequest().getClientId());
        if (getSession().getTransactionData() != null)
            request.addParam("msisdn", getSession().getTransactionData());
        send(request, HttpRequest.METHOD_POST, 3);
    }

    @Override
    void onResponse(String response) {
        try {
            TransactionResponse transaction = ResponseParser.parseTransaction(response);
            getSession().setTransactionResult(transaction);
            if (transaction != null && IntervalType.STATUS_COMPLETED.equals(transaction.getStatus())) {
                getCallback().onSuccess();
                return;
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        getCallback().onFailure();
    }
}

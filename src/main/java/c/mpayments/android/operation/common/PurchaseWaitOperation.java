package c.mpayments.android.operation.common;

import c.mpayments.android.listener.PaymentSession;
import c.mpayments.android.listener.ResponseParser;
import c.mpayments.android.listener.model.Instruction;
import c.mpayments.android.operation.FlowCallback;
import mpayments.android.util.HttpRequest;
import mpayments.android.util.IntervalType;
import mpayments.android.util.Logger;

/**
 * Waits for the end of a payment: asks the server for the transaction's status every POLL_INTERVAL_MS and
 * reports success when it is completed and failure when it failed. While it stays pending it asks up to
 * MAX_POLLS times, or, once the flow has said it is finished (setFinished), once more; then it reports pending.
 * The last status is kept as the session's secondary session.
 */
public class PurchaseWaitOperation extends RequestOperation {

    static final int MAX_POLLS = 30;
    static final long POLL_INTERVAL_MS = 2000;

    private final boolean showDialog;
    private final String message;
    private boolean finished = false;
    int polls = 0;

    private final Runnable poll = new Runnable() {
        public void run() {
            HttpRequest request = request("status/");
            request.addParam("transactionid", getSession().getTransactionId());
            send(request, HttpRequest.METHOD_GET, 1);
        }
    };

    /**
     * @param showDialog whether to show the processing dialog, with the message, while waiting
     */
    public PurchaseWaitOperation(FlowCallback callback, PaymentSession session, boolean showDialog, String message) {
        super(callback, session);
        this.showDialog = showDialog;
        this.message = message;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    @Override
    public void run() {
        getSession().setProcessingMessage(message);
        if (showDialog) {
            getSession().getDialog().show();
            getSession().setDialogShown(true);
        }
        poll.run();
    }

    @Override
    void onResponse(String response) {
        polls++;
        String status = null;
        try {
            Instruction result = ResponseParser.parseSessionResponse(response);
            getSession().setSecondarySession(result);
            status = result == null ? null : result.getStatus();
        } catch (Exception e) {
            Logger.logException(e);
        }
        Logger.log("Transaction status: " + status + " (poll " + polls + ")");
        if (getCallback() == null)
            return;
        if (IntervalType.STATUS_COMPLETED.equals(status))
            getCallback().onSuccess();
        else if (IntervalType.STATUS_FAILED.equals(status))
            getCallback().onFailure();
        else if (finished || polls >= MAX_POLLS)
            ((FlowCallback) getCallback()).onPending();
        else
            handler.postDelayed(poll, POLL_INTERVAL_MS);
    }
}

/*
 * Reports the final purchase outcome to the listener; as a FlowCallback it adds onPending to the
 * usual three results. Success and failure first tear down running operations and drop the stored
 * transaction id, then pass buildResponse() to the listener. Cancel instead shows a dialog warning
 * that the bill may be charged, and that dialog's outcome goes to cancelCallback. Pending only
 * notifies the listener.
 */
package c.mpayments.android.purchase;

import billing.mpayments.android.PurchaseResponse;
import c.mpayments.android.operation.FlowCallback;
import c.mpayments.android.operation.common.ErrorDialogOperation;
import c.mpayments.android.operations.ShowHtmlWidgetOperation;
import mpayments.android.util.Logger;
import mpayments.android.util.ResourceLoader;

/**
 * Reports the final purchase result (success, failure, cancel or pending) to the listener.
 */
class PurchaseResultCallback implements FlowCallback {

    final PurchaseManager flow;

    PurchaseResultCallback(PurchaseManager flow) {
        this.flow = flow;
    }

    @Override
    public void onSuccess() {
        // Outside test mode, the stored transaction id is removed before success is reported; in
        // test mode it is left as is.
        if (!flow.paymentSession.getRequest().isTestModeEnabled()) {
            String tx = flow.paymentSession.getTransactionId();
            if (tx != null) {
                flow.removeTransactionId(tx);
            } else {
                Logger.log("Transaction id is null and cannot be removed.");
            }
        }

        if (flow.getCurrentOperation() != null) {
            flow.getCurrentOperation().stop();
            flow.setCurrentOperation(null);
        }

        PurchaseResponse response = flow.buildResponse();
        if (flow.listenerRef.get() != null) {
            flow.listenerRef.get().onPurchaseSuccess(response);
        }
    }

    @Override
    public void onFailure() {
        // The session dialog is dismissed only when some operation is still active, so a failure
        // with nothing running leaves it untouched.
        if ((flow.getCurrentOperation() != null) || (flow.selectOperation(true) != null)) {
            flow.paymentSession.dismissDialog();

            if (flow.getCurrentOperation() != null) {
                Logger.log("Destroying current operation...");
                flow.getCurrentOperation().stop();
                flow.setCurrentOperation(null);
            }

            if (flow.selectOperation(true) != null) {
                Logger.log("Destroying additional operation...");
                flow.selectOperation(true).stop();
                flow.setOperation(null, true);
            }
        }

        PurchaseResponse response = flow.buildResponse();
        if (flow.listenerRef.get() != null) {
            // Removal needs a listener and either session info or SMS text; for example, a session
            // with SMS text but no session info still has its id removed.
            if (flow.paymentSession.getSessionInfo() != null || flow.paymentSession.getSmsText() != null) {
                String tx = flow.paymentSession.getTransactionId();
                if (tx != null) {
                    flow.removeTransactionId(tx);
                } else {
                    Logger.log("Transaction id is null and cannot be removed.");
                }
            }
            flow.listenerRef.get().onPurchaseFailed(response);
        }
    }

    @Override
    public void onCancel() {
        flow.paymentSession.getDialog().dismiss();

        if (flow.getCurrentOperation() != null) {
            // Only an HTML widget is stopped here; any other current operation is left alone, and
            // if it is an error dialog no new dialog is created below.
            if (flow.getCurrentOperation() instanceof ShowHtmlWidgetOperation) {
                flow.getCurrentOperation().stop();
            }
        }

        // A stopped widget remains the current operation, so this check still passes and the
        // canceled dialog is created.
        if ((flow.getCurrentOperation() == null) || (!(flow.getCurrentOperation() instanceof ErrorDialogOperation))) {
            ErrorDialogOperation errorOperation = new ErrorDialogOperation(flow.cancelCallback, flow.paymentSession);
            errorOperation.setTitle(ResourceLoader.getString2(flow.activityRef.get(), "purchase_canceled"));
            errorOperation.setMessage(ResourceLoader.getString2(flow.activityRef.get(), "purchase_has_been_canceled") + "\n" +
                    ResourceLoader.getString2(flow.activityRef.get(), "phone_bill_maybe_charged"));
            flow.setCurrentOperation(errorOperation);
            errorOperation.run();
        }
    }

    @Override
    public void onPending() {
        // Pending leaves all operations running and the transaction id stored.
        PurchaseResponse response = flow.buildResponse();

        if (flow.listenerRef.get() != null) {
            flow.listenerRef.get().onPurchasePending(response);
        }
    }
}

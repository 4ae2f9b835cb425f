/*
 * Handles the step before an SMS exchange. On success it stores the transaction id and makes the
 * session dialog cancelable. It then starts an SmsSendOperation for the expected number as the
 * current operation, and a PurchaseWaitOperation in the second slot via setOperation(op, true). On
 * failure or cancel it first detaches and stops the current operation, then either shows an
 * SMS-failure dialog or reports a canceled purchase to the listener.
 */
package c.mpayments.android.purchase;

import android.text.TextUtils;

import billing.mpayments.android.PurchaseResponse;
import c.mpayments.android.operation.OperationContext;
import c.mpayments.android.operation.common.ErrorDialogOperation;
import c.mpayments.android.operation.common.PurchaseWaitOperation;
import c.mpayments.android.operation.common.SmsSendOperation;
import mpayments.android.util.Logger;
import mpayments.android.util.ResourceLoader;

/**
 * On success, waits for an SMS from the expected number and shows the purchase wait message.
 */
class SmsPendingCallback implements OperationContext {

    final PurchaseManager flow;

    SmsPendingCallback(PurchaseManager flow) {
        this.flow = flow;
    }

    @Override
    public void onSuccess() {
        String tx = flow.paymentSession.getTransactionId();
        flow.storeTransactionId(tx);

        // The dialog becomes cancelable once the SMS step starts, so it can be dismissed while the
        // wait runs.
        flow.paymentSession.getDialog().setCancelable(true);

        String number = "";
        // The short code is preferred; when it is null or empty by TextUtils.isEmpty, the MT short
        // code is used instead. For example, a null short code falls back to getMtShortCode().
        if (!TextUtils.isEmpty(flow.paymentSession.getSessionInfo().getShortCode())) {
            number = flow.paymentSession.getSessionInfo().getShortCode();
        } else {
            number = flow.paymentSession.getSessionInfo().getMtShortCode();
        }
        Logger.log("Expecting SMS message from phone number: " + number);
        // Its outcome goes to expectSmsContext; the wait operation started next runs alongside it.
        SmsSendOperation sendOperation = new SmsSendOperation(flow.expectSmsContext, flow.paymentSession, number);
        flow.setCurrentOperation(sendOperation);
        sendOperation.run();

        String message = ResourceLoader.getString2(flow.activityRef.get(), "purchase_wait");
        PurchaseWaitOperation op = new PurchaseWaitOperation(flow.initCallback, flow.paymentSession,
                false, message);
        flow.setOperation(op, true);
        op.run();
    }

    @Override
    public void onFailure() {
        Logger.log("SMS sending failed.");

        if (flow.getCurrentOperation() != null) {
            Logger.log("Stopping current operation...");
            // Detaching the callback before stop() means any outcome the stopped operation still
            // reports cannot re-enter these handlers.
            flow.getCurrentOperation().setCallback(null);
            flow.getCurrentOperation().stop();
        }

        ErrorDialogOperation errorOperation = new ErrorDialogOperation(flow.errorCallback, flow.paymentSession);
        errorOperation.setTitle(ResourceLoader.getString2(flow.activityRef.get(), "purchase_unsuccessfull"));
        errorOperation
                .setMessage(ResourceLoader.getString2(flow.activityRef.get(), "unable_to_send_sms") + "\n" +
                ResourceLoader.getString2(flow.activityRef.get(), "nothing_charged_note"));
        flow.setCurrentOperation(errorOperation);
        errorOperation.run();
    }

    @Override
    public void onCancel() {
        Logger.log("SMS sending canceled.");
        if (flow.getCurrentOperation() != null) {
            Logger.log("Stopping current operation...");
            flow.getCurrentOperation().setCallback(null);
            flow.getCurrentOperation().stop();
        }

        // Send cancel event
        PurchaseResponse response = flow.buildResponse();

        if (flow.listenerRef.get() != null) {
            flow.listenerRef.get().onPurchaseCanceled(response);
        }
    }
}

/*
 * Handles the step that sends the purchase SMS. Success makes the session dialog cancelable and
 * runs an SmsSendOperation addressed to the session's short code, with its outcome going to
 * sendSmsContext. Failure detaches and stops the current operation, then shows an unable-to-send
 * dialog. Cancel does the same teardown and then reports a canceled purchase to the listener.
 * Unlike SmsPendingCallback, no wait operation is started here.
 */
package c.mpayments.android.purchase;

import billing.mpayments.android.PurchaseResponse;
import c.mpayments.android.operation.OperationContext;
import c.mpayments.android.operation.common.ErrorDialogOperation;
import c.mpayments.android.operation.common.SmsSendOperation;
import mpayments.android.util.Logger;
import mpayments.android.util.ResourceLoader;

/**
 * On success, starts the SmsSendOperation for the purchase number.
 */
class SmsSentCallback implements OperationContext {

    final PurchaseManager flow;

    SmsSentCallback(PurchaseManager flow) {
        this.flow = flow;
    }

    @Override
    public void onSuccess() {
        flow.paymentSession.getDialog().setCancelable(true);
        // The recipient is getShortCode() as is, with no fallback to the MT short code.
        SmsSendOperation sendOperation = new SmsSendOperation(flow.sendSmsContext, flow.paymentSession, flow.paymentSession.getSessionInfo().getShortCode());
        flow.setCurrentOperation(sendOperation);
        sendOperation.run();
        // This log runs after run() returns and prints the MT short code and SMS body from the
        // session info.
        Logger.log("Message sent to the number '" + flow.paymentSession.getSessionInfo().getMtShortCode()
                + "' with following contents: '" + flow.paymentSession.getSessionInfo().getSmsBody() + "'.");
    }

    @Override
    public void onFailure() {
        Logger.log("SMS sending failed.");
        if (flow.getCurrentOperation() != null) {
            Logger.log("Stopping current operation...");
            // Cleared before stop() so that a late outcome from the stopped operation cannot reach
            // these handlers again.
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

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

    final PurchaseFlow flow;

    SmsPendingCallback(PurchaseFlow flow) {
        this.flow = flow;
    }

    @Override
    public void onSuccess() {
        String tx = flow.session.getTransactionId();
        flow.storeTransactionId(tx);

        flow.session.getWaitDialog().setCancelable(true);

        String number = "";
        if (!TextUtils.isEmpty(flow.session.getSmsInfo().getNumber())) {
            number = flow.session.getSmsInfo().getNumber();
        } else {
            number = flow.session.getSmsInfo().getFallbackNumber();
        }
        Logger.log("Expecting SMS message from phone number: " + number);
        SmsSendOperation sendOperation = new SmsSendOperation(flow.expectSmsContext, flow.session, number);
        flow.setCurrentOperation(sendOperation);
        sendOperation.run();

        String message = ResourceLoader.getString2(flow.contextRef.get(), "purchase_wait");
        PurchaseWaitOperation op = new PurchaseWaitOperation(flow.purchaseWaitContext, flow.session,
                false, message);
        flow.setOperation(op, true);
        op.run();
    }

    @Override
    public void onFailure() {
        Logger.log("SMS sending failed.");

        if (flow.getCurrentOperation() != null) {
            Logger.log("Stopping current operation...");
            flow.getCurrentOperation().setCallback(null);
            flow.getCurrentOperation().stop();
        }

        ErrorDialogOperation errorOperation = new ErrorDialogOperation(flow.errorContext, flow.session);
        errorOperation.setTitle(ResourceLoader.getString2(flow.contextRef.get(), "purchase_unsuccessfull"));
        errorOperation
                .setMessage(ResourceLoader.getString2(flow.contextRef.get(), "unable_to_send_sms") + "\n" +
                ResourceLoader.getString2(flow.contextRef.get(), "nothing_charged_note"));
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

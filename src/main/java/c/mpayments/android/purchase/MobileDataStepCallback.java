/*
 * Handles the result of switching to the mobile data network. On success it stores the transaction
 * id and makes the HTML widget the current operation. Alongside it, a PurchaseWaitOperation is
 * started and stored through setOperation(op, true), so both run at once. On failure it runs
 * MobileDataErrorOperation so the user can switch manually. On cancel it shows a nothing-charged
 * dialog unless an error dialog is already current.
 */
package c.mpayments.android.purchase;

import c.mpayments.android.operation.OperationContext;
import c.mpayments.android.operation.common.ErrorDialogOperation;
import c.mpayments.android.operation.common.MobileDataErrorOperation;
import c.mpayments.android.operation.common.PurchaseWaitOperation;
import c.mpayments.android.operations.ShowHtmlWidgetOperation;
import mpayments.android.util.Logger;
import mpayments.android.util.ResourceLoader;

/**
 * On success, shows the HTML widget; on failure, asks the user to set the mobile data network manually.
 */
class MobileDataStepCallback implements OperationContext {

    final PurchaseManager flow;

    MobileDataStepCallback(PurchaseManager flow) {
        this.flow = flow;
    }

    @Override
    public void onSuccess() {
        String tx = flow.paymentSession.getTransactionId();
        // Stored before any further step so that later result callbacks, such as
        // FailureResultCallback and SuccessStepCallback, can call removeTransactionId on it.
        flow.storeTransactionId(tx);

        // Move on to ShowHtmlWidgetOperation
        ShowHtmlWidgetOperation instructionOperation = new ShowHtmlWidgetOperation(flow.htmlContext, flow.paymentSession);
        flow.setCurrentOperation(instructionOperation);
        instructionOperation.run();

        // Move to PurchaseWaitOperation
        String message = ResourceLoader.getString2(flow.activityRef.get(), "purchase_wait_url_redirect_with_additional_msg");
        // The wait operation's outcome goes to initCallback. Because the widget holds the current
        // slot, the wait operation is kept in the second slot.
        PurchaseWaitOperation op = new PurchaseWaitOperation(flow.initCallback, flow.paymentSession, false, message);
        flow.setOperation(op, true);
        op.run();
    }

    @Override
    public void onFailure() {
        Logger.log("Failed to set Mobile data network. Notifying user to do it manually.");

        MobileDataErrorOperation mobileDataOperation = new MobileDataErrorOperation(flow.mobileDataContext, flow.paymentSession);
        flow.setCurrentOperation(mobileDataOperation);
        mobileDataOperation.run();
    }

    @Override
    public void onCancel() {
        if ((flow.getCurrentOperation() == null) || (!(flow.getCurrentOperation() instanceof ErrorDialogOperation))) {
            ErrorDialogOperation errorOperation = new ErrorDialogOperation(flow.errorCallback, flow.paymentSession);
            errorOperation.setTitle(ResourceLoader.getString2(flow.activityRef.get(), "purchase_canceled"));
            errorOperation.setMessage(ResourceLoader.getString2(flow.activityRef.get(), "nothing_charged_note"));
            flow.setCurrentOperation(errorOperation);
            errorOperation.run();
        }
    }
}

/*
 * Decides how the purchase proceeds after a preliminary step. Success calls
 * checkPreviousPurchase(), cancel falls back to runFallbackOperation(), and failure shows a
 * canceled dialog saying nothing was charged.
 */
package c.mpayments.android.purchase;

import c.mpayments.android.operation.OperationContext;
import c.mpayments.android.operation.common.ErrorDialogOperation;
import mpayments.android.util.Logger;
import mpayments.android.util.ResourceLoader;

/**
 * On success, starts the purchase; on cancel, continues with the normal purchase flow.
 */
class NormalFlowCallback implements OperationContext {

    final PurchaseManager flow;

    NormalFlowCallback(PurchaseManager flow) {
        this.flow = flow;
    }

    @Override
    public void onSuccess() {
        flow.checkPreviousPurchase();
    }

    @Override
    public void onFailure() {
        // The dialog's own outcome is routed to errorCallback.
        ErrorDialogOperation errorOperation = new ErrorDialogOperation(flow.errorCallback, flow.paymentSession);
        errorOperation.setTitle(ResourceLoader.getString2(flow.activityRef.get(), "purchase_canceled"));
        errorOperation.setMessage(ResourceLoader.getString2(flow.activityRef.get(), "nothing_charged_note"));
        flow.setCurrentOperation(errorOperation);
        errorOperation.run();
    }

    /**
     * Cancel here does not end the purchase; it only logs and hands control to the manager's
     * fallback operation.
     */
    @Override
    public void onCancel() {
        Logger.log("Continuing with normal purchase flow.");

        flow.runFallbackOperation();
    }
}

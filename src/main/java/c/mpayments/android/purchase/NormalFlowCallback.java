package c.mpayments.android.purchase;

import c.mpayments.android.operation.OperationContext;
import c.mpayments.android.operation.common.ErrorDialogOperation;
import mpayments.android.util.Logger;
import mpayments.android.util.ResourceLoader;

/**
 * On success, starts the purchase; on cancel, continues with the normal purchase flow.
 */
class NormalFlowCallback implements OperationContext {

    final PurchaseFlow flow;

    NormalFlowCallback(PurchaseFlow flow) {
        this.flow = flow;
    }

    @Override
    public void onSuccess() {
        flow.startPurchase();
    }

    @Override
    public void onFailure() {
        ErrorDialogOperation errorOperation = new ErrorDialogOperation(flow.errorContext, flow.session);
        errorOperation.setTitle(ResourceLoader.getString2(flow.contextRef.get(), "purchase_canceled"));
        errorOperation.setMessage(ResourceLoader.getString2(flow.contextRef.get(), "nothing_charged_note"));
        flow.setCurrentOperation(errorOperation);
        errorOperation.run();
    }

    @Override
    public void onCancel() {
        Logger.log("Continuing with normal purchase flow.");

        flow.runNormalFlow();
    }
}

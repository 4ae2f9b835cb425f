package c.mpayments.android.purchase;

import c.mpayments.android.operation.OperationContext;
import c.mpayments.android.operation.common.CancelOperation;
import c.mpayments.android.operation.common.ErrorDialogOperation;
import mpayments.android.util.ResourceLoader;

/**
 * On success, moves on to the CancelOperation; on cancel, shows the canceled purchase dialog.
 */
class CancelStepCallback implements OperationContext {

    final PurchaseFlow flow;

    CancelStepCallback(PurchaseFlow flow) {
        this.flow = flow;
    }

    @Override
    public void onSuccess() {
        // Get rid of previous operation
        if (flow.pendingOperation != null) {
            flow.pendingOperation.destroy();
        }

        // Move on to CancelOperation
        CancelOperation cancelOperation = new CancelOperation(flow.cancelContext, flow.session);
        flow.setCurrentOperation(cancelOperation);
        cancelOperation.run();
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onCancel() {
        flow.session.getWaitDialog().dismiss();

        if ((flow.getCurrentOperation() == null) || (!(flow.getCurrentOperation() instanceof ErrorDialogOperation))) {
            ErrorDialogOperation errorOperation = new ErrorDialogOperation(flow.cancelErrorContext, flow.session);
            errorOperation.setTitle(ResourceLoader.getString2(flow.contextRef.get(), "purchase_canceled"));
            errorOperation.setMessage(ResourceLoader.getString2(flow.contextRef.get(), "purchase_has_been_canceled") + "\n" +
                    ResourceLoader.getString2(flow.contextRef.get(), "phone_bill_maybe_charged"));
            flow.setCurrentOperation(errorOperation);
            errorOperation.run();
        }
    }
}

package c.mpayments.android.operations;

import android.view.View;

import c.mpayments.android.dialog.AlertDialogBuilder;
import mpayments.android.util.Logger;

class CancelClickListener2 implements View.OnClickListener {
    final ProductsOperation owner;
    final AlertDialogBuilder dialog;

    CancelClickListener2(ProductsOperation owner, AlertDialogBuilder dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Logger.debug("User pressed 'Cancel' button.");
        dialog.dismiss();
        owner.dialogShown = false;
        owner.getCallback().onCancel();
    }
}

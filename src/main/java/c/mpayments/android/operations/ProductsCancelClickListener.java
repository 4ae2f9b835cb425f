/*
 * Handles the Cancel button of the products dialog: it closes the dialog, clears the owner's
 * dialogShown flag and reports a cancel to the owner's callback.
 */
package c.mpayments.android.operations;

import android.view.View;

import c.mpayments.android.dialog.AlertDialogBuilder;
import mpayments.android.util.Logger;

class ProductsCancelClickListener implements View.OnClickListener {
    final ProductsOperation owner;
    final AlertDialogBuilder dialog;

    ProductsCancelClickListener(ProductsOperation owner, AlertDialogBuilder dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Logger.debug("User pressed 'Cancel' button.");
        dialog.dismiss();
        // The flag is reset before the callback, in the same order as the Pay path.
        owner.dialogShown = false;
        owner.getCallback().onCancel();
    }
}

/*
 * Runs when the back key cancels the products dialog. Cancelling already closes the dialog, so
 * this only clears dialogShown and reports a cancel to the owner's callback.
 */
package c.mpayments.android.operations;

import android.content.DialogInterface;

import mpayments.android.util.Logger;

class ProductsDialogCancelListener implements DialogInterface.OnCancelListener {
    final ProductsOperation owner;

    ProductsDialogCancelListener(ProductsOperation owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Logger.debug("User canceled dialog (by pressing 'back').");
        owner.dialogShown = false;
        owner.getCallback().onCancel();
    }
}

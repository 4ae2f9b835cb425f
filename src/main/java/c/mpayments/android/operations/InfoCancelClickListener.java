/*
 * A button listener that only dismisses the dialog it was built with and reports no result to
 * ProductsOperation, so the product screen stays as it was.
 */
package c.mpayments.android.operations;

import android.view.View;

import c.mpayments.android.dialog.AlertDialogBuilder;

class InfoCancelClickListener implements View.OnClickListener {
    final ProductsOperation owner;
    final AlertDialogBuilder dialog;

    InfoCancelClickListener(ProductsOperation owner, AlertDialogBuilder dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

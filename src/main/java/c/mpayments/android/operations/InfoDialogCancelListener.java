/*
 * A cancel listener whose onCancel takes no action, so back just closes the dialog as Android does
 * for any cancel.
 */
package c.mpayments.android.operations;

import android.content.DialogInterface;

class InfoDialogCancelListener implements DialogInterface.OnCancelListener {
    final ProductsOperation owner;

    InfoDialogCancelListener(ProductsOperation owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        //empty
    }
}

/*
 * On each click, has ProductsOperation build a fresh info dialog, stores it in the owner's
 * infoDialogRef and shows it.
 */
package c.mpayments.android.operations;

import android.app.Dialog;
import android.view.View;

import mpayments.android.util.Logger;

import java.lang.ref.WeakReference;

class InfoClickListener implements View.OnClickListener {
    final ProductsOperation owner;

    InfoClickListener(ProductsOperation owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Logger.debug("User pressed 'Info' button.");
        // Each click replaces any earlier reference. The owner holds the dialog only weakly, so
        // the owner does not keep it alive.
        owner.infoDialogRef = new WeakReference(owner.createInfoDialog());
        ((Dialog) owner.infoDialogRef.get()).show();
    }
}

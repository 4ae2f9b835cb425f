/*
 * Shows an error dialog whose title and message come from the setters; createDialog reads the
 * fields when it builds the dialog, so they must be set before run.
 */
package c.mpayments.android.operation.common;

import android.content.Context;

import c.mpayments.android.dialog.AlertDialogBuilder;
import c.mpayments.android.listener.PaymentSession;
import c.mpayments.android.operation.OperationContext;
import mpayments.android.util.ResourceLoader;

/**
 * Tells the user why the payment ended; closing the dialog (OK or back) reports success to the callback.
 */
public class ErrorDialogOperation extends DialogOperation {

    private String title;
    private String message;

    public ErrorDialogOperation(OperationContext callback, PaymentSession session) {
        super(callback, session);
    }

    /**
     * onRecreate rebuilds the dialog from these fields, so the same text reappears after a
     * recreate.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    AlertDialogBuilder createDialog(Context context) {
        // The session's processing dialog, which other operations show while waiting, is closed
        // first so it does not stay up alongside the error.
        getSession().dismissDialog();
        AlertDialogBuilder builder = new AlertDialogBuilder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(ResourceLoader.getString(context, "ok"), closeWith(SUCCESS));
        return builder;
    }

    @Override
    int backResult() {
        return SUCCESS;
    }
}

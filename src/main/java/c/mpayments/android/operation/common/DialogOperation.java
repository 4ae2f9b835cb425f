package c.mpayments.android.operation.common;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import c.mpayments.android.dialog.AlertDialogBuilder;
import c.mpayments.android.listener.PaymentSession;
import c.mpayments.android.operation.Operation;
import c.mpayments.android.operation.OperationContext;

/**
 * An operation that asks the user in a dialog and ends when a button (or back) closes it.
 */
abstract class DialogOperation extends Operation {

    static final int SUCCESS = 0, FAILURE = 1, CANCEL = 2;

    AlertDialogBuilder dialog = null;

    DialogOperation(OperationContext callback, PaymentSession session) {
        super(callback, session);
    }

    /** Builds the dialog; back reports what {@link #backResult()} says. */
    abstract AlertDialogBuilder createDialog(Context context);

    int backResult() {
        return CANCEL;
    }

    @Override
    public void run() {
        dialog = createDialog(getSession().getContext());
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface d) {
                report(backResult());
            }
        });
        dialog.show();
    }

    /** A button that closes the dialog and reports a result. */
    final View.OnClickListener closeWith(final int result) {
        return new View.OnClickListener() {
            public void onClick(View v) {
                if (result != SUCCESS || accept()) {
                    dialog.dismiss();
                    report(result);
                }
            }
        };
    }

    /** Whether the positive button may close the dialog (what was entered is usable). */
    boolean accept() {
        return true;
    }

    final void report(int result) {
        OperationContext callback = getCallback();
        if (callback == null)
            return;
        if (result == SUCCESS)
            callback.onSuccess();
        else if (result == FAILURE)
            callback.onFailure();
        else
            callback.onCancel();
    }

    @Override
    public void onStop() {
        onDestroy();
    }

    @Override
    public void onDestroy() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    @Override
    public void onRecreate() {
        run();
    }
}

/*
 * Builds a two-button dialog that shows the session info's message. DialogOperation turns OK into
 * onSuccess. Cancel and back both become onCancel, because backResult is not overridden here.
 */
package c.mpayments.android.operation.common;

import android.content.Context;

import c.mpayments.android.dialog.AlertDialogBuilder;
import c.mpayments.android.listener.PaymentSession;
import c.mpayments.android.operation.OperationContext;
import mpayments.android.util.ResourceLoader;

/**
 * The INSTRUCTION flow: shows the server's instruction to the user; OK goes on, cancel cancels.
 */
public class InstructionFlowOperation extends DialogOperation {

    public InstructionFlowOperation(OperationContext callback, PaymentSession session) {
        super(callback, session);
    }

    @Override
    AlertDialogBuilder createDialog(Context context) {
        AlertDialogBuilder builder = new AlertDialogBuilder(context);
        builder.setTitle(ResourceLoader.getString(context, "app_name"));
        // Read when the dialog is built, so a recreated dialog shows whatever session info is
        // current at that moment.
        builder.setMessage(getSession().getSessionInfo().getMessage());
        builder.setPositiveButton(ResourceLoader.getString(context, "ok"), closeWith(SUCCESS));
        builder.setNegativeButton(ResourceLoader.getString(context, "cancel"), closeWith(CANCEL));
        return builder;
    }
}

/*
 * Builds a numeric-input dialog titled from resources, with the session info's message as its
 * text. When OK is pressed, DialogOperation calls accept before closing. A blank entry keeps the
 * dialog open; any other entry closes it and reports success. Cancel and back report cancel.
 */
package c.mpayments.android.operation.common;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import c.mpayments.android.dialog.AlertDialogBuilder;
import c.mpayments.android.listener.PaymentSession;
import c.mpayments.android.operation.OperationContext;
import mpayments.android.util.ResourceLoader;

/**
 * The SERVICE flow: the operator has sent the user a PIN; asks for it and keeps it as the session's transaction
 * data, for PinSubmitOperation.
 */
public class ServiceFlowOperation extends DialogOperation {

    private EditText input;

    public ServiceFlowOperation(OperationContext callback, PaymentSession session) {
        super(callback, session);
    }

    @Override
    AlertDialogBuilder createDialog(Context context) {
        AlertDialogBuilder builder = new AlertDialogBuilder(context);
        builder.setTitle(ResourceLoader.getString(context, "enter_pin"));
        builder.setMessage(getSession().getSessionInfo().getMessage());
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setBackgroundDrawable(ResourceLoader.getDrawable(context, "dialog_input", false));
        builder.setContent(input);
        builder.setPositiveButton(ResourceLoader.getString(context, "ok"), closeWith(SUCCESS));
        builder.setNegativeButton(ResourceLoader.getString(context, "cancel"), closeWith(CANCEL));
        return builder;
    }

    @Override
    boolean accept() {
        // Trimming makes an entry of only spaces count as empty.
        String pin = input.getText().toString().trim();
        // Stored before the emptiness check, so a rejected blank attempt still sets the
        // transaction data to an empty string until the user tries again.
        getSession().setTransactionData(pin);
        return !TextUtils.isEmpty(pin);
    }
}

/*
 * Builds a phone-number dialog for DialogOperation to show and controls when its OK button may
 * close it. When OK is pressed, accept runs before anything is dismissed, and only a number that
 * passes validation lets the dialog close and report success. The stored value is what
 * PaymentOperation later sends as its msisdn parameter.
 */
package c.mpayments.android.operation.common;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import c.mpayments.android.dialog.AlertDialogBuilder;
import c.mpayments.android.listener.PaymentSession;
import c.mpayments.android.operation.OperationContext;
import mpayments.android.util.ResourceLoader;
import mpayments.android.util.Utils;

/**
 * The operator needs the user's phone number (MSISDN): asks for it and keeps it, in international form, as the
 * session's transaction data for the next payment request.
 */
public class EnterMsisdnOperation extends DialogOperation {

    /**
     * Replaced on each createDialog call, so after onRecreate rebuilds the dialog, accept reads
     * the new field rather than the old one.
     */
    private EditText input;

    public EnterMsisdnOperation(OperationContext callback, PaymentSession session) {
        super(callback, session);
    }

    @Override
    AlertDialogBuilder createDialog(Context context) {
        AlertDialogBuilder builder = new AlertDialogBuilder(context);
        builder.setTitle(ResourceLoader.getString(context, "enter_msisdn"));
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_PHONE);
        input.setBackgroundDrawable(ResourceLoader.getDrawable(context, "dialog_input", false));
        builder.setContent(input);
        builder.setPositiveButton(ResourceLoader.getString(context, "ok"), closeWith(SUCCESS));
        builder.setNegativeButton(ResourceLoader.getString(context, "cancel"), closeWith(CANCEL));
        return builder;
    }

    @Override
    boolean accept() {
        String msisdn = Utils.digitsOnly(input.getText().toString());
        // Returning false keeps the dialog open with nothing reported, because closeWith only
        // dismisses when accept agrees; the user can correct the entry or cancel.
        if (!Utils.isValidPhone(msisdn))
            return false;
        String normalized = Utils.normalizePhone(msisdn);
        // When normalizePhone gives null, the validated digits are stored as they are, so a number
        // that passed the check is not dropped.
        getSession().setTransactionData(normalized != null ? normalized : msisdn);
        return true;
    }
}

package c.mpayments.android.operation.common;

import android.content.Context;

import c.mpayments.android.dialog.AlertDialogBuilder;
import c.mpayments.android.listener.PaymentSession;
import c.mpayments.android.operation.OperationContext;
import mpayments.android.util.ResourceLoader;

/**
 * The payment page needs the mobile data network: asks the user to switch to it; OK when done, or cancel.
 */
public class MobileDataErrorOperation extends DialogOperation {

    public MobileDataErrorOperation(OperationContext callback, PaymentSession session) {
        super(callback, session);
    }

    @Override
    AlertDialogBuilder createDialog(Context context) {
        AlertDialogBuilder builder = new AlertDialogBuilder(context);
        builder.setMessage(ResourceLoader.getString(context, "mobile_data_required"));
        builder.setPositiveButton(ResourceLoader.getString(context, "ok"), closeWith(SUCCESS));
        builder.setNegativeButton(ResourceLoader.getString(context, "cancel"), closeWith(CANCEL));
        return builder;
    }
}

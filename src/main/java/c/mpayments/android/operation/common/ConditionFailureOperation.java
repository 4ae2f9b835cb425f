package c.mpayments.android.operation.common;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import c.mpayments.android.dialog.AlertDialogBuilder;
import c.mpayments.android.failure.FetchFailure;
import c.mpayments.android.listener.PaymentSession;
import c.mpayments.android.operation.OperationContext;
import mpayments.android.util.ResourceLoader;

/**
 * The failure screen of a condition that a payment needs (SIM, airplane mode off, network, MCC/MNC): its title
 * and description, and its fix button when it has one, which opens the fix (e.g. the wireless settings).
 * Closing it reports success: the failure has been shown.
 */
public class ConditionFailureOperation extends DialogOperation {

    private final FetchFailure failure;

    public ConditionFailureOperation(FetchFailure failure, OperationContext callback, PaymentSession session) {
        super(callback, session);
        this.failure = failure;
    }

    @Override
    AlertDialogBuilder createDialog(final Context context) {
        AlertDialogBuilder builder = new AlertDialogBuilder(context);
        builder.setTitle(failure.getTitle());
        builder.setMessage(failure.getDescription());
        if (failure.getFixLabel() != null) {
            final View.OnClickListener close = closeWith(SUCCESS);
            builder.setPositiveButton(failure.getFixLabel(), new View.OnClickListener() {
                public void onClick(View v) {
                    context.startActivity(failure.getFixIntent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    close.onClick(v);
                }
            });
            builder.setNegativeButton(ResourceLoader.getString(context, "cancel"), close);
        } else {
            builder.setPositiveButton(ResourceLoader.getString(context, "ok"), closeWith(SUCCESS));
        }
        return builder;
    }

    @Override
    int backResult() {
        return SUCCESS;
    }
}

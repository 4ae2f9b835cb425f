package c.mpayments.android.operation.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import c.mpayments.android.listener.PaymentSession;
import c.mpayments.android.operation.Operation;
import c.mpayments.android.operation.OperationContext;

/**
 * The ALTERNATIVE flow: the operator's payment page (the HTML widget) recognises the user by the mobile data
 * network, so it succeeds when the device is on it and fails otherwise.
 */
public class AltFlowOperation extends Operation {

    public AltFlowOperation(OperationContext callback, PaymentSession session) {
        super(callback, session);
    }

    @Override
    public void run() {
        ConnectivityManager cm = (ConnectivityManager) getSession().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        if (network != null && network.isConnected() && network.getType() == ConnectivityManager.TYPE_MOBILE)
            getCallback().onSuccess();
        else
            getCallback().onFailure();
    }
}

package c.mpayments.android.operation.common;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import c.mpayments.android.listener.PaymentSession;
import c.mpayments.android.operation.Operation;
import c.mpayments.android.operation.OperationContext;
import mpayments.android.util.HttpRequest;
import mpayments.android.util.DefaultHttpRequest;
import mpayments.android.util.DeviceInfo;
import mpayments.android.util.Logger;

/**
 * An operation that asks the billing server on a worker thread and handles the answer on the main thread.
 */
abstract class RequestOperation extends Operation {

    static final String API_URL = "https://api.billing.example/api/payment/1_2/";

    final Handler handler = new Handler(Looper.getMainLooper());
    boolean stopped = false;

    RequestOperation(OperationContext callback, PaymentSession session) {
        super(callback, session);
    }

    /**
     * A request to API_URL + path with the API key (none for the session of a stored transaction's check, which
     * has no request), MCC and MNC.
     */
    final HttpRequest request(String path) {
        HttpRequest request = new DefaultHttpRequest(getSession().getContext(), API_URL + path);
        if (getSession().getRequest() != null)
            request.addParam("apikey", getSession().getRequest().getApiKey());
        request.addParam("mcc", DeviceInfo.getMcc());
        request.addParam("mnc", DeviceInfo.getMnc());
        return request;
    }

    /** Sends the request (mode 1 GET, 2 POST) up to tries times; onResponse gets the body, or null. */
    final void send(final HttpRequest request, final int mode, final int tries) {
        new Thread(new Runnable() {
            public void run() {
                String response = null;
                for (int i = 0; i < tries && TextUtils.isEmpty(response); i++) {
                    try {
                        request.execute(mode);
                        response = request.getBody();
                        Logger.logResponse(response);
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                }
                final String answer = response;
                handler.post(new Runnable() {
                    public void run() {
                        if (!stopped)
                            onResponse(answer);
                    }
                });
            }
        }).start();
    }

    /** Handles the server's answer (null when every try failed) on the main thread. */
    abstract void onResponse(String response);

    @Override
    public void onStop() {
        stopped = true;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        onStop();
    }
}

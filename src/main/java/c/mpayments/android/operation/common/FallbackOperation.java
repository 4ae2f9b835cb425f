/*
 * Shows the processing dialog and sends a GET to the packages endpoint through RequestOperation's
 * worker thread. The answer is parsed on the main thread. Whenever parsing returns, the result is
 * stored in the session, even when it is null or not available. Any parse exception is logged and
 * ends in onFailure.
 */
package c.mpayments.android.operation.common;

import c.mpayments.android.listener.PaymentSession;
import c.mpayments.android.listener.ResponseParser;
import c.mpayments.android.listener.model.ServicePackagesResponse;
import c.mpayments.android.operation.OperationContext;
import mpayments.android.util.HttpRequest;
import mpayments.android.util.DeviceInfo;
import mpayments.android.util.IntervalType;
import mpayments.android.util.Logger;

/**
 * Fetches the service's packages for the device's operator (3 tries) into the session's service info; succeeds
 * when the server answers that packages are available.
 */
public class FallbackOperation extends RequestOperation {

    public FallbackOperation(OperationContext callback, PaymentSession session) {
        super(callback, session);
    }

    @Override
    public void run() {
        getSession().getDialog().show();
        HttpRequest request = request("packages/");
        // MCC and MNC are joined with no separator, so MCC 262 and MNC 01 give 26201. This is sent
        // in addition to the separate mcc and mnc parameters that request() adds.
        request.addParam("mccmnc", DeviceInfo.getMcc() + DeviceInfo.getMnc());
        request.addParam("accesschannel", "android");
        send(request, HttpRequest.METHOD_GET, 3);
    }

    @Override
    void onResponse(String response) {
        // Closed before parsing so the dialog goes away on success and failure alike, including a
        // null response after all three tries failed.
        getSession().dismissDialog();
        try {
            ServicePackagesResponse info = ResponseParser.parseServicePackages(response);
            getSession().setServiceInfo(info);
            // A null result or any status other than package-available falls through to onFailure
            // below.
            if (info != null && IntervalType.PACKAGE_AVAILABLE.equals(info.getStatus())) {
                getCallback().onSuccess();
                return;
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        getCallback().onFailure();
    }
}

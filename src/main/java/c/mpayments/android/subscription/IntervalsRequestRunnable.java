package c.mpayments.android.subscription;

import android.text.TextUtils;

import c.mpayments.android.listener.ResponseParser;
import c.mpayments.android.listener.model.SubscriptionResponse;
import mpayments.android.util.HttpRequest;
import mpayments.android.util.DefaultHttpRequest;
import mpayments.android.util.DeviceInfo;
import mpayments.android.util.IntervalType;
import mpayments.android.util.Logger;

import org.json.JSONException;

/**
 * Asks the server, every 5 s and at most 5 times, for the intervals of the subscription (the request's API key)
 * and keeps the answer as the session's merchant info: message 1 when the subscription is available, 2 when the
 * server refused it or could not be reached, 4 when interrupted.
 */
class IntervalsRequestRunnable implements Runnable {
	final GetSubscriptionIntervalsOperation owner;

	IntervalsRequestRunnable(GetSubscriptionIntervalsOperation owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		HttpRequest req = new DefaultHttpRequest(owner.getSession().getContext(),
				"https://api.acmepay.example/1/api/android/subscription/"
						+ owner.getSession().getRequest().getApiKey());
		req.addParam("mcc", DeviceInfo.getMcc());
		req.addParam("mnc", DeviceInfo.getMnc());

		for (int i = 0; i < 5; i++) {
			try {
				req.execute(HttpRequest.METHOD_GET);
				String response = req.getBody();
				if (!TextUtils.isEmpty(response)) {
					Logger.logResponse(response);
					SubscriptionResponse intervals = ResponseParser.parseIntervals(response);
					owner.getSession().setMerchantInfo(intervals);
					if (Thread.interrupted()) {
						owner.handler.sendEmptyMessage(4);
						return;
					}
					owner.handler.sendEmptyMessage(
							intervals.getStatus().equals(IntervalType.STATUS_INTERVALS) ? 1 : 2);
					return;
				}
			} catch (JSONException e) {
				Logger.log("Exception ocurred when parsing response.", "GetSubscriptionIntervalsOperation");
			} catch (Exception e) {
				Logger.log("Exception occured when communicating with the server.", "GetSubscriptionIntervalsOperation");
			}
			Logger.log("Try #" + (i + 1) + " failed. Retrying after 5000ms...", "GetSubscriptionIntervalsOperation");
			try {
				Thread.sleep(5000L);
			} catch (InterruptedException e) {
				owner.handler.sendEmptyMessage(4);
				return;
			}
		}
		Logger.log("Reached MAX_RETRY_COUNT (5)", "GetSubscriptionIntervalsOperation");
		owner.handler.sendEmptyMessage(2);
	}
}

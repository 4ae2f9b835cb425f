/*
 * Blocks the thread it runs on with network calls and two-second sleeps. It talks to
 * GetPurchaseInstructionOperation only through handler message codes and the owner's waitingForSms
 * and dialogRef fields. Each reply's instruction replaces the session info before its status is
 * checked, so the owner reads the latest one when a message arrives.
 */
package c.mpayments.android.operations;

import android.text.TextUtils;

import c.mpayments.android.listener.PaymentSession;
import c.mpayments.android.listener.ResponseParser;
import c.mpayments.android.listener.model.Instruction;
import mpayments.android.util.HttpRequest;
import mpayments.android.util.DefaultHttpRequest;
import mpayments.android.util.DeviceInfo;
import mpayments.android.util.IntervalType;
import mpayments.android.util.Logger;

import org.json.JSONException;

/**
 * Asks the server, every 2 s and at most 50 times, for the instruction of the started transaction, until it is
 * completed (message 1) or failed (2); an interruption sends 4, and a wait longer than 60 s asks (5) whether to
 * go on waiting.
 */
class InstructionPoller implements Runnable {
	final GetPurchaseInstructionOperation owner;

	InstructionPoller(GetPurchaseInstructionOperation owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// The 60-second prompt below is measured from here, the start of polling, and is not reset
		// later.
		owner.waitingForSms = System.currentTimeMillis();
		PaymentSession session = owner.getSession();
		// Built once and re-sent unchanged on every try. It reads the session's request,
		// transaction result and price item, so all three must already be set.
		HttpRequest req = new DefaultHttpRequest(session.getContext(),
				"https://api.billing.example/api/payment/1_2/transaction/");
		req.addParam("apikey", session.getRequest().getApiKey());
		req.addParam("transactionid", session.getTransactionResult().getTransactionId());
		req.addParam("package", String.valueOf(session.getPriceItem().getId()));
		req.addParam("mcc", DeviceInfo.getMcc());
		req.addParam("mnc", DeviceInfo.getMnc());

		for (int i = 0; i < 50; i++) {
			try {
				req.execute(HttpRequest.METHOD_POST);
				String response = req.getBody();
				// An empty body counts as a failed try: it is not parsed, and the loop logs,
				// sleeps and retries.
				if (!TextUtils.isEmpty(response)) {
					Logger.logResponse(response);
					Instruction si = ResponseParser.parseSessionResponse(response);
					session.setSessionInfo(si);
					// Checked after the instruction is stored, so an interrupt that came during
					// the request still leaves the latest instruction in the session before
					// message 4.
					if (Thread.interrupted()) {
						owner.handler.sendEmptyMessage(4);
						return;
					}
					if (si.getStatus().equals(IntervalType.STATUS_COMPLETED)) {
						owner.handler.sendEmptyMessage(1);
						return;
					} else if (si.getStatus().equals(IntervalType.STATUS_FAILED)) {
						owner.handler.sendEmptyMessage(2);
						return;
					}
				}
			} catch (JSONException e) {
				Logger.log("Exception ocurred when parsing response.", "GetPurchaseInstructionOperation");
			} catch (Exception e) {
				Logger.log("Exception occured when communicating with the server.", "GetPurchaseInstructionOperation");
			}
			// Reached after every try that did not return, including pending statuses, not only
			// after errors.
			Logger.log("Try #" + (i + 1) + " failed. Retrying after 2000ms...", "GetPurchaseInstructionOperation");
			try {
				Thread.sleep(2000L);
			} catch (InterruptedException e) {
				owner.handler.sendEmptyMessage(4);
				return;
			}
			// Sent only while the owner holds no dialog. Since waitingForSms is not reset, once 60
			// s have passed message 5 follows every later try for as long as dialogRef stays null.
			if (System.currentTimeMillis() - owner.waitingForSms >= 60000L && owner.dialogRef == null) {
				owner.handler.sendEmptyMessage(5);
			}
		}
		Logger.log("Reached MAX_RETRY_COUNT (50)", "GetPurchaseInstructionOperation");
		// 50 tries with 2000 ms sleeps give about 100 s of waiting plus request time before this
		// ends as a failure.
		owner.handler.sendEmptyMessage(2);
	}
}

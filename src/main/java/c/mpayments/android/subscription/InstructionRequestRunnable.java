/*
 * The worker body that sends the subscription request and polls until the server reports a final
 * status. It builds one POST request carrying the API key, network codes, interval id, language,
 * merchant uuid and client id, then sends it up to 50 times, 2000 ms apart. Each parsed
 * instruction is stored in the session. Completed and failed statuses end the loop with message 1
 * or 2, while pending, unknown, empty bodies and errors retry. An interrupt ends polling with
 * message 4, and waiting past 10000 ms sends message 5 to ask for the wait dialog.
 */
package c.mpayments.android.subscription;

import android.text.TextUtils;

import c.mpayments.android.listener.ResponseParser;
import c.mpayments.android.listener.model.Instruction;
import c.mpayments.android.listener.model.IntervalInfo;
import mpayments.android.util.HttpRequest;
import mpayments.android.util.DefaultHttpRequest;
import mpayments.android.util.DeviceInfo;
import mpayments.android.util.IntervalType;
import mpayments.android.util.Logger;

import java.util.Locale;

import javax.net.ssl.SSLException;

import org.json.JSONException;

class InstructionRequestRunnable implements Runnable {
	final GetSubscriptionInstructionOperation owner;

	InstructionRequestRunnable(GetSubscriptionInstructionOperation owner) {
		super();
		this.owner=owner;
	}

	@Override
	public void run() {
		// Starts the wait period; WaitButtonListener resets this value to restart the 10000 ms
		// count.
		owner.lastRequestTime=System.currentTimeMillis();
		IntervalInfo intervalInfo = owner.getSession().getIntervalInfo();
		Locale locale =
			owner.getSession().getContext().getResources().
			getConfiguration().locale;
		if (TextUtils.isEmpty(locale.getLanguage())) {
			Logger.log("Language string is empty. Falling back to default: 'EN'",
					"GetSubscriptionInstructionOperation");
		}
		
		String apiKey = owner.getSession().getRequest().getApiKey();
		String mcc = DeviceInfo.getMcc();
		String mnc = DeviceInfo.getMnc();
		// The package parameter is the interval id as text.
		String pkg = String.valueOf(intervalInfo.getId());
		String language = "";
		// Upper-cased with Locale.ENGLISH so that the result does not depend on the device
		// locale's case rules, e.g. 'de' becomes 'DE'.
		if (!TextUtils.isEmpty(locale.getLanguage())) {
			language = locale.getLanguage().toUpperCase(Locale.ENGLISH);
		}
		else {
			language = "EN";
		}
		String uuid = owner.getSession().getMerchantInfo().getUuid();
		String clientId = owner.getSession().getRequest().getClientId();
		
		HttpRequest req;
		
		req = new DefaultHttpRequest(owner.getSession().getContext(),
				"https://api.acmepay.example/1/api/android/subscribe");
		req.addParam("apikey", apiKey);
		req.addParam("mcc", mcc);
		req.addParam("mnc", mnc);
		req.addParam("package", pkg);
		req.addParam("language", language);
		req.addParam("uuid", uuid);
		req.addParam("clientid", clientId);
		
		// the API key is masked in the log
		Logger.log(
				String.format(
						"Sending parameters '%s=%s', '%s=%s', '%s=%s', " +
						"'%s=%s', '%s=%s', '%s=%s', '%s=%s'.",
						"apikey", "***",
						"mcc", mcc, "mnc", mnc,
						"package", pkg, "language", language,
						"uuid", uuid, "clientid", clientId
						),
						"GetSubscriptionInstructionOperation");
				
		// At most 50 tries. With fast replies and a 2000 ms sleep after each try that does not
		// finish, the loop lasts about 100 s before reporting failure.
		for(int i = 0 ; i < 50; i++) {
			
			try {
								
				// SSL errors are caught by this inner try, and other exceptions, including JSON
				// errors, by the outer one; each is logged and counts as a try that did not
				// finish.
				try {
					req.execute(HttpRequest.METHOD_POST);
					String url=req.getBody();
					if (!TextUtils.isEmpty(url)) {
						Logger.logResponse(url);
						Instruction si =
							ResponseParser.parseSessionResponse(url);
						if (si != null) {
							Logger.log("Received instruction with status '" + 
									si.getStatus() + "'", "GetSubscriptionInstructionOperation");
							/* update the session */
							owner.getSession().setSessionInfo(si);
							// Checked only after an instruction has been parsed, and
							// Thread.interrupted clears the flag. An interrupt that is still set
							// at the sleep makes it throw at once, which also ends with message 4.
							if(Thread.interrupted()) {
								Logger.log("Thread interrupted.", "GetSubscriptionInstructionOperation");
								Logger.log("Sending 'OPERATION_CANCELED' message.",
										"GetSubscriptionInstructionOperation");
								owner.handler.sendEmptyMessage(4);
								return;
								
							}
							// Only completed and failed statuses end the loop here; pending and
							// unknown fall through to the retry below.
							if (si.getStatus().equals(IntervalType.STATUS_COMPLETED)) {
								Logger.log("Sending 'OPERATION_COMPLETED' message.",
										"GetSubscriptionInstructionOperation");
								owner.handler.sendEmptyMessage(1);
								return;
							}
							else if (si.getStatus().equals(IntervalType.STATUS_PENDING)) {
								//try again later
							}
							else if (si.getStatus().equals(IntervalType.STATUS_FAILED)) {
								Logger.log("Sending 'OPERATION_FAILED' message.",
										"GetSubscriptionInstructionOperation");
								owner.handler.sendEmptyMessage(2);
								return;
							}
							else if (si.getStatus().equals(IntervalType.STATUS_UNKNOWN)) {
							
							}
						}	
					}
				} catch (SSLException e) {
					Logger.log("Error during executing SSL request.",
							"GetSubscriptionInstructionOperation");
					e.printStackTrace();
				}
               
           
						
			} catch (JSONException e) {
				Logger.log("Exception ocurred when parsing response.", "GetSubscriptionInstructionOperation");
				e.printStackTrace();
			} catch (Exception e) {
				Logger.log("Exception occured when communicating with Acmepay"
						+ " server.", "GetSubscriptionInstructionOperation");
				e.printStackTrace();
			}
			Logger.log("Try #" + (i+1)+ " failed. Retrying after 2000ms...",
					"GetSubscriptionInstructionOperation");
			try {
				Thread.sleep(2000L);
			} catch (InterruptedException e1) {
				Logger.log("Wait interrupted.", "GetSubscriptionInstructionOperation");
				Logger.log("Sending 'OPERATION_CANCELED' message.", "GetSubscriptionInstructionOperation");
				owner.handler.sendEmptyMessage(4);
				return;
				
			}
			 
			// Example: with quick replies, about five sleeps of 2000 ms put lastRequestTime 10000
			// ms behind, and message 5 goes out. The null check prevents repeats while the dialog
			// is referenced.
			if ((System.currentTimeMillis() - owner.lastRequestTime) >= 10000L) {
				if (owner.waitDialogRef == null) {
					Logger.log("Wait time (10000ms) " +
							"exceeded.", "GetSubscriptionInstructionOperation");
					Logger.log("Sending 'OPERATION_SHOW_WAIT_DIALOG' message",
							"GetSubscriptionInstructionOperation");
					owner.handler.sendEmptyMessage(5);
				}
			}
			 
		}
		Logger.log("Reached MAX_RETRY_COUNT (50)", "GetSubscriptionInstructionOperation");
		Logger.log("Sending 'OPERATION_FAILED' message.", "GetSubscriptionInstructionOperation");
		// Fifty tries without a final status are reported as a failure.
		owner.handler.sendEmptyMessage(2);
		
	
	}
}

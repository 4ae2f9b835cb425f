/*
 * Registers a receiver for incoming SMS broadcasts on the session's context in run and unregisters
 * it in onStop, which onDestroy and the receiver also call. Messages whose first part comes from
 * another sender are ignored, and the wait goes on. On a match, the parts and the first part's
 * body are stored in the session, the receiver is removed and success is reported. Nothing here
 * times out, so the wait ends only on a match or on onStop.
 */
package c.mpayments.android.operation.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import c.mpayments.android.listener.PaymentSession;
import c.mpayments.android.operation.Operation;
import c.mpayments.android.operation.OperationContext;
import mpayments.android.util.Logger;

/**
 * Waits for the SMS that the number sends back after the charge SMS (its reply or confirmation); keeps it in the
 * session and reports success when it arrives.
 */
public class SmsSendOperation extends Operation {

    private final String number;
    /**
     * Null whenever the receiver is not registered. onStop checks it so that repeated calls do not
     * unregister twice, which Android rejects with IllegalArgumentException.
     */
    private BroadcastReceiver receiver = null;

    public SmsSendOperation(OperationContext callback, PaymentSession session, String number) {
        super(callback, session);
        this.number = number;
    }

    @Override
    public void run() {
        receiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
                // Only the first part's sender is compared, by exact string equality, so an
                // address written in a different format from number does not match.
                if (messages == null || messages.length == 0 || !number.equals(messages[0].getOriginatingAddress()))
                    return;
                Logger.log("SMS received from " + number);
                getSession().setSmsMessages(messages);
                getSession().setLastSmsText(messages[0].getMessageBody());
                // Unregistering before reporting stops a later SMS from the same number from
                // reporting success a second time.
                onStop();
                if (getCallback() != null)
                    getCallback().onSuccess();
            }
        };
        getSession().getContext().registerReceiver(receiver, new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION));
    }

    @Override
    public void onStop() {
        if (receiver != null) {
            getSession().getContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onDestroy() {
        onStop();
    }
}

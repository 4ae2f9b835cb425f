package c.mpayments.android.operation.common;

import android.telephony.SmsManager;

import c.mpayments.android.listener.PaymentSession;
import c.mpayments.android.listener.model.Instruction;
import c.mpayments.android.operation.Operation;
import c.mpayments.android.operation.OperationContext;
import mpayments.android.util.Logger;
import mpayments.android.util.Utils;

/**
 * Charges by premium SMS: sends the instruction's SMS body (or the given charge data) to its short code.
 * A charge that is not in the background also goes into the user's sent messages.
 */
public class ChargeOperation extends Operation {

    private final boolean background;
    private final String chargeData;

    public ChargeOperation(OperationContext callback, PaymentSession session, boolean background) {
        super(callback, session);
        this.background = background;
        this.chargeData = null;
    }

    public ChargeOperation(OperationContext callback, PaymentSession session, String chargeData) {
        super(callback, session);
        this.background = true;
        this.chargeData = chargeData;
    }

    @Override
    public void run() {
        Instruction instruction = getSession().getSessionInfo();
        String body = chargeData != null ? chargeData : instruction.getSmsBody();
        try {
            SmsManager.getDefault().sendTextMessage(instruction.getShortCode(), null, body, null, null);
        } catch (Exception e) {
            Logger.logException(e);
            getCallback().onFailure();
            return;
        }
        getSession().setLastSmsText(body);
        if (!background)
            Utils.saveOutgoingSms(getSession().getContext().getContentResolver(), instruction.getShortCode(), body);
        getCallback().onSuccess();
    }
}

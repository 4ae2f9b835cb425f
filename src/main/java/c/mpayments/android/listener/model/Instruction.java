/*
 * Holds the server's instruction for one payment session as plain strings, with no parsing or
 * checks. PaymentSession hands it out through getSessionInfo. ChargeOperation reads shortCode and
 * smsBody from it to send the charge SMS, reporting failure if sending throws.
 */
package c.mpayments.android.listener.model;

/**
 * The server's instruction for a payment session: its status, the flow to run and what that flow needs
 * (the short codes and SMS body, the widget URL).
 */
public class Instruction {
    /**
     * status and sessionStatus are kept as separate fields, and only status can be read back here.
     */
    private String status;
    private String message;
    private String errorMessage;
    /**
     * Like mcc, mnc, apiKey, action and urlRedirect, this has only a setter in this class.
     */
    private String sessionStatus;
    private String mcc;
    private String mnc;
    private String transactionId;
    private String apiKey;
    private String action;
    private String flow;
    private String url;
    /**
     * The number that ChargeOperation sends its SMS to. It also saves the SMS under this number in
     * sent messages when the charge is not in the background.
     */
    private String shortCode;
    private String mtShortCode;
    /**
     * The text ChargeOperation sends, unless the operation was built with its own charge data,
     * which then takes its place.
     */
    private String smsBody;
    private String urlRedirect;

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getErrorMessage() { return errorMessage; }
    public void setErrorMessage(String errorMessage) { this.errorMessage = errorMessage; }
    public void setSessionStatus(String sessionStatus) { this.sessionStatus = sessionStatus; }
    public void setMcc(String mcc) { this.mcc = mcc; }
    public void setMnc(String mnc) { this.mnc = mnc; }
    public String getTransactionId() { return transactionId; }
    public void setTransactionId(String transactionId) { this.transactionId = transactionId; }
    public void setApiKey(String apiKey) { this.apiKey = apiKey; }
    public void setAction(String action) { this.action = action; }
    public String getFlow() { return flow; }
    public void setFlow(String flow) { this.flow = flow; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getShortCode() { return shortCode; }
    public void setShortCode(String shortCode) { this.shortCode = shortCode; }
    public String getMtShortCode() { return mtShortCode; }
    public void setMtShortCode(String mtShortCode) { this.mtShortCode = mtShortCode; }
    public String getSmsBody() { return smsBody; }
    public void setSmsBody(String smsBody) { this.smsBody = smsBody; }
    public void setUrlRedirect(String urlRedirect) { this.urlRedirect = urlRedirect; }
}

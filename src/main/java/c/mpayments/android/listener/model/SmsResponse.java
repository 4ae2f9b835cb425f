/*
 * Holds the server's answer about an SMS step. Of its seven fields only status has a getter, so
 * the rest can be stored but not read back through this class.
 */
package c.mpayments.android.listener.model;

/**
 * The server's answer about an SMS step.
 */
public class SmsResponse {
    private String message;
    private String url;
    private String status;
    private String transactionId;
    private String flow;
    private String shortCode;
    private String mtShortCode;

    public void setMessage(String message) { this.message = message; }
    public void setUrl(String url) { this.url = url; }
    /**
     * The only field readable from outside this class.
     */
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public void setTransactionId(String transactionId) { this.transactionId = transactionId; }
    public void setFlow(String flow) { this.flow = flow; }
    public void setShortCode(String shortCode) { this.shortCode = shortCode; }
    public void setMtShortCode(String mtShortCode) { this.mtShortCode = mtShortCode; }
}

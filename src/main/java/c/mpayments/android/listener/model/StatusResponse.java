/*
 * Holds a transaction's status answer. TransactionResponse extends it with no fields of its own,
 * so a started transaction and a status check share these fields.
 */
package c.mpayments.android.listener.model;

/**
 * A transaction's status answer.
 */
public class StatusResponse {
    private String status;
    private String errorMessage;
    private String transactionId;
    private String clientId;
    private String urlRedirect;
    /**
     * params is kept as one string, with no parsing into parts here.
     */
    private String params;

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getErrorMessage() { return errorMessage; }
    public void setErrorMessage(String errorMessage) { this.errorMessage = errorMessage; }
    public String getTransactionId() { return transactionId; }
    public void setTransactionId(String transactionId) { this.transactionId = transactionId; }
    /**
     * clientId and urlRedirect have setters only; just status, errorMessage and transactionId can
     * be read back.
     */
    public void setClientId(String clientId) { this.clientId = clientId; }
    public void setUrlRedirect(String urlRedirect) { this.urlRedirect = urlRedirect; }
    public void setParams(String params) { this.params = params; }
}

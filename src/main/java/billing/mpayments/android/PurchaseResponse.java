/*
 * Carries the outcome that the SDK passes to a PurchaseListener callback. It is a plain holder:
 * setters fill it, getters read it back, and nothing is checked or derived in between.
 */
package billing.mpayments.android;

/**
 * What a purchase or a subscription ended with.
 */
public class PurchaseResponse {
    private String apiKey;
    /**
     * Per PurchaseRequest.setClientId, this is the integrator's own id for the purchase, handed
     * back here.
     */
    private String clientId;
    private String itemName;
    private String currency;
    /**
     * A boxed Double, so it reads null until setPrice is called, while itemAmount and interval
     * read 0 when never set.
     */
    private Double price;
    private int itemAmount;
    private String transactionId;
    private String errorMessage;
    private int interval;

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Double getPrice() {
        return price;
    }

    /**
     * Takes a Double rather than a double, so a null passed in is stored as is.
     */
    public void setPrice(Double price) {
        this.price = price;
    }

    public int getItemAmount() {
        return itemAmount;
    }

    public void setItemAmount(int itemAmount) {
        this.itemAmount = itemAmount;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /** A subscription's interval in days. */
    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }
}

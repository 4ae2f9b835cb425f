package billing.mpayments.android;

/**
 * What a purchase or a subscription asks for. Without a price or a package index the user chooses the package.
 */
public class PurchaseRequest {
    private final String apiKey;
    private String clientId;
    private String itemName;
    private Double price = Double.valueOf(-1);
    private int packageIndex = -1;
    private boolean testModeEnabled;
    private String titleString;
    private String info;

    /**
     * @param apiKey the service's API key (for a subscription, its id)
     */
    public PurchaseRequest(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getClientId() {
        return clientId;
    }

    /** The integrator's own id for this purchase, handed back in the response. */
    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    /** -1 when no price is chosen. */
    public Double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = Double.valueOf(price);
    }

    /** -1 when no package is chosen. */
    public int getPackageIndex() {
        return packageIndex;
    }

    public void setPackageIndex(int packageIndex) {
        this.packageIndex = packageIndex;
    }

    public boolean isTestModeEnabled() {
        return testModeEnabled;
    }

    public void setTestModeEnabled(boolean testModeEnabled) {
        this.testModeEnabled = testModeEnabled;
    }

    /** The products dialog's title. */
    public String getTitleString() {
        return titleString;
    }

    public void setTitleString(String titleString) {
        this.titleString = titleString;
    }

    /** The text of the products dialog's info button; none hides it. */
    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}

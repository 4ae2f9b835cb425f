/*
 * Holds one price package as the server described it. The package's unit is exposed as its name,
 * and its integer amount is offered in three types for different callers. Most other fields are
 * set but have no getter here.
 */
package c.mpayments.android.listener.model;

/**
 * One price package of a service, as ResponseParser reads it; its unit (e.g. "coins") is its name.
 */
public class ProductPackage {
    private int id;
    private String unit;
    /**
     * Stored as an int, so the three getters below return the same number: an amount of 100 reads
     * as 100.0, 100 and 100.
     */
    private int amount;
    private Double price;
    private String currency;
    private String billingType;
    private String keyword;
    private String shortcode;
    private String operatorCode;
    private String operatorName;
    private String currencySign;
    private String type;
    private String country;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    /**
     * Returns the unit field, so a package of "coins" is named "coins".
     */
    public String getName() { return unit; }
    public void setUnit(String unit) { this.unit = unit; }
    public Double getAmount() { return Double.valueOf(amount); }
    public Integer getQuantity() { return Integer.valueOf(amount); }
    public int getItemAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public Double getPrice() { return price; }
    /**
     * Takes a primitive, so price is never null once set and is null only before the first call.
     */
    public void setPrice(double price) { this.price = Double.valueOf(price); }
    public String getCurrency() { return currency; }
    public void setCurrency(String currency) { this.currency = currency; }
    public void setBillingType(String billingType) { this.billingType = billingType; }
    public void setKeyword(String keyword) { this.keyword = keyword; }
    public void setShortcode(String shortcode) { this.shortcode = shortcode; }
    public void setOperatorCode(String operatorCode) { this.operatorCode = operatorCode; }
    public void setOperatorName(String operatorName) { this.operatorName = operatorName; }
    public void setCurrencySign(String currencySign) { this.currencySign = currencySign; }
    /** "mobile" or "wallet". */
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public void setCountry(String country) { this.country = country; }
}

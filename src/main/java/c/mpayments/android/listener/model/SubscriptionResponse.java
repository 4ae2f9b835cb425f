/*
 * Holds a subscription's intervals answer. The currency sits on the response rather than on each
 * IntervalInfo, so every interval's price is read in that one currency.
 */
package c.mpayments.android.listener.model;

import java.util.List;

/**
 * A subscription's intervals answer.
 */
public class SubscriptionResponse {
    private String status;
    private String name;
    private String currency;
    private String item;
    private String merchant;
    private String support;
    private String uuid;
    private List<IntervalInfo> intervals;

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCurrency() { return currency; }
    public void setCurrency(String currency) { this.currency = currency; }
    /**
     * Reads the field that setItem fills, so setItem and getItemName form the pair for the item
     * name.
     */
    public String getItemName() { return item; }
    public void setItem(String item) { this.item = item; }
    public void setMerchant(String merchant) { this.merchant = merchant; }
    public void setSupport(String support) { this.support = support; }
    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    /**
     * Null until setIntervals is called. The list is stored by reference, with each entry giving
     * an interval's id, period and price.
     */
    public List<IntervalInfo> getIntervals() { return intervals; }
    public void setIntervals(List<IntervalInfo> intervals) { this.intervals = intervals; }
}

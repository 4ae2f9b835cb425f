package com.lannorio.sdk.base.entity;

/**
 * A product the OAS server sells, with its price.
 */
public class PayInfoList {
    public String product_id;
    public String price;
    public String currency;

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}

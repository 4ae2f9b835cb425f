/*
 * Holds one purchasable item's id, name, price, currency and count. The values are set once in the
 * constructor and read only through getters. FusionJniMediator builds it from a JSON string.
 */
package com.renlara.fusion.bean;

public class Product {
    private String id;
    private String name;
    /**
     * The price is kept as a string. FusionJniMediator fills it with JSONObject.getString, which
     * also accepts a numeric JSON value.
     */
    private String money;
    private String currency;
    private int count;

    public Product(String id, String name, String money, String currency, int count) {
        this.id = id;
        this.name = name;
        this.money = money;
        this.currency = currency;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public String getCurrency() {
        return currency;
    }

    public String getId() {
        return id;
    }

    public String getMoney() {
        return money;
    }

    public String getName() {
        return name;
    }
}

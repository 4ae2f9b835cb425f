/*
 * Versioned product description passed to PayForProduct.v1, exposing id, name, count, currency and
 * money.
 */
package com.renlara.protocol.bean;

public interface Product {
    interface v1 extends Product {

        public String getId();

        public String getName();

        public int getCount();

        public String getCurrency();

        String getMoney();
    }
}

/*
 * Wraps a fusion Product in an anonymous Product.v1 from the protocol package. Each getter
 * forwards to the wrapped product on every call, so later changes to it show through the adapter.
 */
package com.renlara.fusion.mapping;

import com.renlara.protocol.bean.Product;

public class ProductAdapter {

    /**
     * The anonymous class captures product. A null argument fails only when a getter is called.
     */
    public static Product.v1 adapt(final com.renlara.fusion.bean.Product product) {
        return new Product.v1() {
            @Override
            public int getCount() {
                return product.getCount();
            }

            @Override
            public String getCurrency() {
                return product.getCurrency();
            }

            @Override
            public String getId() {
                return product.getId();
            }

            @Override
            public String getMoney() {
                return product.getMoney();
            }

            @Override
            public String getName() {
                return product.getName();
            }
        };
    }

}

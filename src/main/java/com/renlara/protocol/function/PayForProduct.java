/*
 * Like Pay.v1 but with a Product. Its setPayListener has the same signature, so a class
 * implementing both, as MockModule does, keeps one listener for both.
 */
package com.renlara.protocol.function;

import android.app.Activity;

import com.renlara.protocol.Module;
import com.renlara.protocol.bean.Product;
import com.renlara.protocol.bean.Role;
import com.renlara.protocol.listener.PayListener;

public interface PayForProduct extends Module {
    interface v1 extends PayForProduct {
        void setPayListener(PayListener.v1 payListener);

        void pay(Activity activity, String orderNo, Product.v1 product, Role.v1 role, String callbackInfo);
    }
}

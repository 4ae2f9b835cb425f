/*
 * Starts a product payment on a module implementing PayForProduct.v1 and relays the outcome to a
 * ModuleCallbackListener. Both the Product and the Role are adapted into protocol types. It
 * follows the same pattern as PayDispatcher but logs nothing. A non-v1 or null module is therefore
 * skipped without any trace.
 */
package com.renlara.fusion.dispatch;

import android.app.Activity;

import com.renlara.fusion.mapping.ProductAdapter;
import com.renlara.fusion.mapping.RoleAdapter;
import com.renlara.fusion.bean.Product;
import com.renlara.fusion.bean.Role;
import com.renlara.fusion.callback.ModuleCallbackListener;
import com.renlara.protocol.Module;
import com.renlara.protocol.function.PayForProduct;
import com.renlara.protocol.listener.PayListener;

public class PayForProductDispatcher {
    private static PayForProductDispatcher instance = new PayForProductDispatcher();

    public static PayForProductDispatcher getInstance() {
        return instance;
    }

    public void pay(Activity activity, PayForProduct payForProduct, String orderNo, Product product, Role role, String callbackInfo) {
        if (payForProduct instanceof PayForProduct.v1) {
            PayForProduct.v1 payForProduct_v1 = (PayForProduct.v1) payForProduct;
            // ProductAdapter and RoleAdapter both run before the module's pay is entered. orderNo
            // and callbackInfo pass through unchanged.
            payForProduct_v1.pay(activity, orderNo, ProductAdapter.adapt(product), RoleAdapter.adapt(role), callbackInfo);
        }
    }

    public void setPayListener(PayForProduct payForProduct, ModuleCallbackListener callback) {
        if (payForProduct instanceof PayForProduct.v1) {
            PayForProduct.v1 payForProduct_v1 = (PayForProduct.v1) payForProduct;
            // Reuses the protocol's PayListener.v1, the same listener shape as the order-payment
            // path. Both payment kinds therefore report through one kind of callback.
            payForProduct_v1.setPayListener(new PayListener.v1() {


                @Override
                public void onFail(Module module) {
                    callback.onFail(module);
                }

                @Override
                public void onSuccess(Module module) {
                    callback.onSuccess(module);
                }
            });
        }
    }
}

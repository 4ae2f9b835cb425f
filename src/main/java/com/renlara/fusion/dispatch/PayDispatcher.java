/*
 * Starts an order payment on a module implementing Pay.v1 and relays the module's success or
 * failure to a ModuleCallbackListener. Both the call and each outcome are logged with the module's
 * name. The role is converted with RoleAdapter before it reaches the module.
 */
package com.renlara.fusion.dispatch;

import android.app.Activity;

import com.renlara.fusion.mapping.RoleAdapter;
import com.renlara.fusion.bean.Role;
import com.renlara.fusion.callback.ModuleCallbackListener;
import com.renlara.fusion.util.Logger;
import com.renlara.protocol.Module;
import com.renlara.protocol.function.Pay;
import com.renlara.protocol.listener.PayListener;

public class PayDispatcher {
    private static PayDispatcher instance = new PayDispatcher();

    public static PayDispatcher getInstance() {
        return instance;
    }

    public void pay(Activity activity, Pay pay, String orderNo, Role role, String callbackInfo) {
        // This logs before the version check and dereferences pay, so a null pay throws
        // NullPointerException here. A non-v1 module is logged but not called.
        Logger.logInfo("call module " + pay.getName() + "'s pay method");

        if (pay instanceof Pay.v1) {
            Pay.v1 pay_v1 = (Pay.v1) pay;
            // orderNo and callbackInfo pass through unchanged; only the role is adapted.
            pay_v1.pay(activity, orderNo, RoleAdapter.adapt(role), callbackInfo);
        }
    }

    public void setPayListener(Pay pay, ModuleCallbackListener callback) {
        if (pay instanceof Pay.v1) {
            Pay.v1 pay_v1 = (Pay.v1) pay;
            // The protocol listener logs each outcome and then calls callback, which must still be
            // non-null when the module reports.
            pay_v1.setPayListener(new PayListener.v1() {

                @Override
                public void onFail(Module module) {
                    Logger.logInfo("module " + module.getName() + " pay did fail");
                    callback.onFail(module);
                }

                @Override
                public void onSuccess(Module module) {
                    Logger.logInfo("module " + module.getName() + " pay did success");
                    callback.onSuccess(module);
                }
            });
        }
    }
}

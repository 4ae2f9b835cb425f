/*
 * Versioned payment protocol for an order number and role; the outcome goes to the listener set
 * beforehand instead of being returned.
 */
package com.renlara.protocol.function;

import android.app.Activity;

import com.renlara.protocol.Module;
import com.renlara.protocol.bean.Role;
import com.renlara.protocol.listener.PayListener;

public interface Pay extends Module {
    interface v1 extends Pay {
        void setPayListener(PayListener.v1 payListener);

        void pay(Activity activity, String orderNo, Role.v1 role, String callbackInfo);
    }
}

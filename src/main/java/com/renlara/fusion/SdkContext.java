/*
 * Process-wide holder of the activities and of the last module login result shared by the SDK's
 * flows. Each activity setter also makes that activity current, so getCurrentActivity returns
 * whichever of init, login or pay was set last; FusionCore uses it for the mask, splash and
 * float-button UI.
 */
package com.renlara.fusion;

import android.app.Activity;

import com.renlara.fusion.bean.Product;
import com.renlara.fusion.bean.Role;

class SdkContext {
    private static SdkContext instance = new SdkContext();
    private Activity initActivity;
    private Activity loginActivity;
    private Activity payActivity;
    private Activity currentActivity;
    /**
     * Last module login result, written by every module login success and read by
     * reLoginLastModule.
     */
    com.renlara.protocol.Module lastModule;
    String lastLoginUid;
    String lastLoginToken;
    String lastLoginExtra;
    String lastCpOrderId;
    Product lastProduct;
    Role lastRole;
    String pendingOrderId;
    boolean pendingAutoLogin;

    private SdkContext(){}

    static SdkContext getInstance(){
        return instance;
    }

    public void setInitActivity(Activity initActivity){
        this.initActivity = initActivity;
        currentActivity = initActivity;
    }

    public Activity getInitActivity(){
        return initActivity;
    }

    public void setLoginActivity(Activity loginActivity){
        this.loginActivity = loginActivity;
        currentActivity = loginActivity;
    }

    public Activity getLoginActivity(){
        return loginActivity;
    }

    public void setPayActivity(Activity payActivity){
        this.payActivity = payActivity;
        currentActivity = payActivity;
    }

    public Activity getPayActivity(){
        return payActivity;
    }

    public Activity getCurrentActivity(){
        return currentActivity;
    }
}

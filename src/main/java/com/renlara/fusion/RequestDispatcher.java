/*
 * Singleton given to every GetFusionsHandler module by ModuleRegistry, through which a module asks
 * the SDK to run a chosen login or pay module or to perform an ability. Run requests replay the
 * arguments that ModuleRegistry stored in SdkContext before showing a container, so they depend on
 * that call having happened first.
 */
package com.renlara.fusion;

import com.renlara.fusion.dispatch.LoginDispatcher;
import com.renlara.fusion.dispatch.PayDispatcher;
import com.renlara.fusion.dispatch.PayForProductDispatcher;
import com.renlara.protocol.Module;
import com.renlara.protocol.function.Function;
import com.renlara.protocol.function.Login;
import com.renlara.protocol.function.Pay;
import com.renlara.protocol.function.PayForProduct;
import com.renlara.protocol.fusions.Ability;
import com.renlara.protocol.fusions.Handler;

public class RequestDispatcher implements Handler {
    private static RequestDispatcher instance = new RequestDispatcher();

    private RequestDispatcher() {
    }

    public static RequestDispatcher getInstance() {
        return instance;
    }

    /**
     * module2 is the module to run. Its listener was already attached to every candidate before
     * the container appeared, so only the action is started here. SHARE and any other function do
     * nothing.
     */
    @Override
    public void requestAction(Module module, Module module2, Function function) {
        switch (function) {
            case LOGIN:
                LoginDispatcher.getInstance().login(SdkContext.getInstance().getLoginActivity(), (Login) module2,
                        SdkContext.getInstance().pendingAutoLogin);
                break;
            case PAY:
                PayDispatcher.getInstance().pay(SdkContext.getInstance().getPayActivity(), (Pay) module2,
                        SdkContext.getInstance().pendingOrderId, SdkContext.getInstance().lastRole,
                        SdkContext.getInstance().lastCpOrderId);
                break;
            case PAY_FOR_PRODUCT:
                PayForProductDispatcher.getInstance().pay(SdkContext.getInstance().getPayActivity(), (PayForProduct) module2,
                        SdkContext.getInstance().pendingOrderId, SdkContext.getInstance().lastProduct,
                        SdkContext.getInstance().lastRole, SdkContext.getInstance().lastCpOrderId);
                break;
            default:
                break;
        }
    }

    /**
     * The work is posted to the current activity's UI thread; RETURN_BEFORE_LOGIN is the only
     * ability acted on.
     */
    @Override
    public void requestAction(final Module module, final Ability ability) {
        SdkContext.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (ability) {
                    case RETURN_BEFORE_LOGIN:
                        handleReturnBeforeLogin();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Hides the float buttons and tells the game to switch account. It then logs in again with the
     * last module when accountChanged is set, or otherwise starts a fresh login with autoLogin
     * false.
     */
    private void handleReturnBeforeLogin() {
        ModuleRegistry.getInstance().hideFloatButtons();
        UiListeners.getInstance().getSwitchAccountListener().doSwitchAccount();
        if (FusionCore.getInstance().accountChanged) {
            FusionCore.getInstance().reLoginLastModule();
        } else {
            FusionCore.getInstance().login(SdkContext.getInstance().getCurrentActivity(), false);
        }
    }
}

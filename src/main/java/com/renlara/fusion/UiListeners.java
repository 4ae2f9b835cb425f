/*
 * Holds the game's init, login, pay and switch-account listeners, each wrapped so that its
 * callbacks run on the UI thread of the activity SdkContext reports at callback time. Each setter
 * replaces the previous wrapper and captures the listener passed at that moment. The getters
 * return the wrapper, or null until its setter has run. Activity.runOnUiThread runs the relayed
 * call immediately when the callback already comes from the UI thread, and posts it otherwise.
 */
package com.renlara.fusion;

import com.renlara.fusion.gameListener.InitListener;
import com.renlara.fusion.gameListener.LoginListener;
import com.renlara.fusion.gameListener.PayListener;
import com.renlara.fusion.gameListener.SwitchAccountListener;

class UiListeners {
    private static UiListeners instance = new UiListeners();

    private UiListeners() {
    }

    static UiListeners getInstance() {
        return instance;
    }

    private InitListener initListener;

    /**
     * A null listener is accepted here; the wrapper then ignores initDIdSuccess.
     */
    void setInitListener(final InitListener listener) {
        this.initListener = new InitListener() {
            @Override
            public void initDIdSuccess() {
                SdkContext.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.initDIdSuccess();
                        }
                    }
                });
            }
        };
    }

    private SwitchAccountListener switchAccountListener;

    /**
     * RequestDispatcher calls this wrapper when a module asks to go back to before login, and that
     * happens before the SDK logs in again.
     */
    void setSwitchAccountListener(final SwitchAccountListener listener) {
        this.switchAccountListener = new SwitchAccountListener() {
            @Override
            public void doSwitchAccount() {
                SdkContext.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.doSwitchAccount();
                    }
                });
            }
        };
    }

    private LoginListener loginListener;

    void setLoginListener(final LoginListener listener) {
        this.loginListener = new LoginListener() {
            @Override
            public void loginDidFail() {
                SdkContext.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.loginDidFail();
                    }
                });
            }

            @Override
            public void loginDidSuccess(final String userId, final String token) {
                SdkContext.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.loginDidSuccess(userId, token);
                    }
                });
            }
        };
    }

    private PayListener payListener;

    /**
     * Both outcomes are relayed without arguments, so the game learns nothing about which module
     * or order succeeded or failed.
     */
    void setPayListener(final PayListener listener) {
        this.payListener = new PayListener() {
            @Override
            public void payDidFail() {
                SdkContext.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.payDidFail();
                    }
                });
            }

            @Override
            public void payDidSuccess() {
                SdkContext.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.payDidSuccess();
                    }
                });
            }
        };
    }

    InitListener getInitListener() {
        return initListener;
    }

    LoginListener getLoginListener() {
        return loginListener;
    }

    PayListener getPayListener() {
        return payListener;
    }

    SwitchAccountListener getSwitchAccountListener() {
        return switchAccountListener;
    }
}

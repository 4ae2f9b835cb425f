/*
 * Bridges native game code to FusionSDK. The static do* methods take plain and JSON string
 * arguments, turn the JSON into Product and Role objects, and call the SDK with the Activity held
 * by FusionJniHelper. doInitSDK registers the single instance as the init, login, pay and
 * switch-account listener. Each result it receives is handed back through a matching native
 * method. FusionJniHelper.setActivity must have run first; otherwise every SDK call gets a null
 * Activity.
 */
package com.renlara.fusion.cpp;

import com.renlara.fusion.FusionSDK;
import com.renlara.fusion.bean.Product;
import com.renlara.fusion.bean.Role;
import com.renlara.fusion.gameListener.InitListener;
import com.renlara.fusion.gameListener.LoginListener;
import com.renlara.fusion.gameListener.PayListener;
import com.renlara.fusion.gameListener.SwitchAccountListener;

import org.json.JSONException;
import org.json.JSONObject;

public class FusionJniMediator implements InitListener, LoginListener, PayListener, SwitchAccountListener {

    /**
     * Created when the class loads. The private constructor keeps it the only instance, so every
     * listener registration points at the same object.
     */
    private static FusionJniMediator instance = new FusionJniMediator();

    private FusionJniMediator() {
    }

    public static void doHideFloatButton(boolean hide) {
        if (hide) {
            FusionSDK.hideFloatButton();
        } else {
            FusionSDK.showFloatButton();
        }
    }

    /**
     * The instance is passed as the init listener in the init call itself. It is then registered
     * for login, pay and account-switch results.
     */
    public static void doInitSDK() {
        FusionSDK.init(FusionJniHelper.getActivity(), getInstance());
        FusionSDK.setLoginListener(getInstance());
        FusionSDK.setPayListener(getInstance());
        FusionSDK.setSwitchAccountListener(getInstance());
    }

    /**
     * A malformed role string, or one missing any of the five keys, throws JSONException. The
     * exception is only printed, so the event is dropped and native code gets no signal.
     */
    public static void doLogEvent(String event, String role) {
        try {
            Role roleObj = toRole(role);
            FusionSDK.logEvent(FusionJniHelper.getActivity(), event, roleObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void doLogin(boolean autoLogin) {
        FusionSDK.login(FusionJniHelper.getActivity(), autoLogin);
    }

    /**
     * Pays for a product given as JSON. If either JSON string fails to parse, native code gets a
     * pay failure through payDidFail and the SDK is never called.
     */
    public static void doPay(String callbackInfo, String priceBean, String roleBean, String customData) {
        try {
            Product productObj = toProduct(priceBean);
            Role roleObj = toRole(roleBean);
            FusionSDK.pay(FusionJniHelper.getActivity(), callbackInfo, productObj, roleObj, customData);
        } catch (JSONException e) {
            FusionJniMediator.getInstance().payDidFail();
        }
    }

    /**
     * Overload taking only a product id. The SDK call takes callbackInfo before the role and the
     * product id last, an order different from this method's parameters.
     */
    public static void doPay(String productId, String roleInfo, String callbackInfo) {
        try {
            Role roleObj = toRole(roleInfo);
            FusionSDK.pay(FusionJniHelper.getActivity(), callbackInfo, roleObj, productId);
        } catch (JSONException e) {
            FusionJniMediator.getInstance().payDidFail();
        }
    }

    /**
     * If FusionSDK.getConfigInfo returns null, the toString call throws NullPointerException here.
     */
    public static String getConfigInfo() {
        return FusionSDK.getConfigInfo().toString();
    }

    public static FusionJniMediator getInstance() {
        return FusionJniMediator.instance;
    }

    /**
     * Requires the keys id, name, money, currency and count. A missing key throws JSONException.
     * For count, getInt accepts 3 or "3" but throws on "x".
     */
    private static Product toProduct(String priceBean) throws JSONException {
        JSONObject object = new JSONObject(priceBean);
        String id = object.getString("id");
        String name = object.getString("name");
        String money = object.getString("money");
        String currency = object.getString("currency");
        int count = object.getInt("count");
        return new Product(id, name, money, currency, count);
    }

    /**
     * All five keys id, name, grade, serverId and serverName must be present, or getString throws
     * JSONException and the caller's catch takes over.
     */
    private static Role toRole(String roleBean) throws JSONException {
        JSONObject object = new JSONObject(roleBean);
        String id = object.getString("id");
        String name = object.getString("name");
        String grade = object.getString("grade");
        String serverId = object.getString("serverId");
        String serverName = object.getString("serverName");
        return new Role(id, name, grade, serverId, serverName);
    }

    /**
     * This and the callbacks below each forward straight to the matching native method with the
     * same arguments. Nothing is kept in Java.
     */
    @Override
    public void doSwitchAccount() {
        nativeDoSwitchAccount();
    }

    @Override
    public void initDIdSuccess() {
        nativeInitDidSuccess();
    }

    /**
     * These are implemented in the loaded native library. Calling any of them before
     * System.loadLibrary has run throws UnsatisfiedLinkError.
     */
    public native void nativeDoSwitchAccount();

    public native void nativeInitDidSuccess();

    public native void nativeLoginDidFail();

    public native void nativeLoginDidSuccess(String userId, String token);

    public native void nativePayDidFail();

    public native void nativePayDidSuccess();

    @Override
    public void loginDidFail() {
        nativeLoginDidFail();
    }

    @Override
    public void loginDidSuccess(String userId, String token) {
        nativeLoginDidSuccess(userId, token);
    }

    @Override
    public void payDidFail() {
        nativePayDidFail();
    }

    @Override
    public void payDidSuccess() {
        nativePayDidSuccess();
    }
}

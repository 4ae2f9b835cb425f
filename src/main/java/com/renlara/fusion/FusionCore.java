/*
 * Drives the SDK's init, login and payment flows as a process-wide singleton, joining module
 * config, the module registry, the backend client and the game's listeners. Init runs in two
 * rounds: modules first start with the locally configured params, then the server init may show an
 * update dialog and hands server-sent module params to a second registry init, after which a
 * splash runs and the game is told init succeeded. Login and pay each keep an in-progress flag
 * that is set on start and cleared only by the wrapped listeners that setLoginListener and
 * setPayListener install. Backend calls cover the screen with an input-blocking mask until they
 * answer.
 */
package com.renlara.fusion;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.ViewGroup;
import android.widget.Button;

import com.renlara.fusion.bean.Product;
import com.renlara.fusion.bean.Role;
import com.renlara.fusion.callback.ConfigListener;
import com.renlara.fusion.callback.LoginResultListener;
import com.renlara.fusion.callback.ModuleCallbackListener;
import com.renlara.fusion.download.SplashManager;
import com.renlara.fusion.download.UpdateDialog;
import com.renlara.fusion.gameListener.InitListener;
import com.renlara.fusion.gameListener.LoginListener;
import com.renlara.fusion.gameListener.PayListener;
import com.renlara.fusion.gameListener.SwitchAccountListener;
import com.renlara.fusion.mapping.EventMapper;
import com.renlara.fusion.network.ApiCallback;
import com.renlara.fusion.network.ApiClient;
import com.renlara.fusion.util.DeviceInfoUtils;
import com.renlara.fusion.util.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FusionCore {
    /**
     * Eagerly created singleton; all state below lives for the process and is shared by every
     * call.
     */
    private static FusionCore instance = new FusionCore();
    /**
     * Backend user id from the last successful createUser; it is sent with events and orders and
     * is null before the first backend login.
     */
    private String userId;
    /**
     * Init phase flags: initStarted guards re-entry, serverInitDone tells notifyReady which round
     * just ended, and initFinished is set only after the splash completes.
     */
    private boolean initStarted;
    private boolean serverInitDone;
    private boolean initFinished;
    /**
     * Full-screen mask button, created lazily and reused across backend calls.
     */
    private Button floatMask;
    /**
     * Stays Undefined until the game calls show or hide; a login success shows float buttons
     * unless the game chose Hidden.
     */
    private FloatButtonState floatButtonState = FloatButtonState.Undefined;
    /**
     * Set when a module reports a successful login for a different uid while no user-requested
     * login is running.
     */
    boolean accountChanged;
    /**
     * Login and pay re-entry guards; each is set when its flow starts and cleared by the matching
     * wrapped listener.
     */
    private boolean loginInProgress;
    private boolean payInProgress;

    private enum FloatButtonState {Undefined, Hidden, Display}

    private FusionCore(){}

    static FusionCore getInstance(){
        return instance;
    }

    /**
     * Each call replaces the stored init activity and listener even if init already started. A
     * call after completion gets an immediate success. A call during init returns at once, and the
     * running flow reports to the newly stored listener because it reads the listener from
     * UiListeners at the end.
     */
    void init(Activity activity, InitListener listener){
        SdkContext.getInstance().setInitActivity(activity);
        UiListeners.getInstance().setInitListener(listener);
        if (initStarted){
            if (initFinished){
                UiListeners.getInstance().getInitListener().initDIdSuccess();
            }
            return;
        }
        initStarted = true;
        // Config must load before the server URL and the local module params are read from it.
        ModuleConfig.getInstance().loadConfig(activity);

        ApiClient.getInstance().setBaseUrl(ModuleConfig.getServerUrl());
        Map<String, Map<String,String>> moduleInitParams = ModuleConfig.getInstance().getModuleInitParams();
        // First round: modules start with the asset's local params, and
        // InitModuleCallback.notifyReady then moves on to the server init.
        ModuleRegistry.getInstance().init(activity, moduleInitParams, new InitModuleCallback());
    }

    /**
     * Posts to the init activity's UI thread, so it can be called from any thread. The dialog
     * can't be cancelled, which leaves only close, which kills the process, or re-try, which runs
     * the given action.
     */
    private void showRetryDialog(final RetryAction retryAction){
        SdkContext.getInstance().getInitActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog alertDialog = new AlertDialog.Builder(SdkContext.getInstance().getInitActivity()).create();
                alertDialog.setTitle("Hint");
                alertDialog.setMessage("Please make sure your internet connection is normal, click to re-try.");
                alertDialog.setCancelable(false);
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "close", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                });
                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "re-try", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        retryAction.onRetry();
                    }
                });
                alertDialog.show();
            }
        });
    }

    private interface RetryAction{
        void onRetry();
    }

    /**
     * Server init. A failure or an update-info parse error shows the retry dialog, whose re-try
     * calls initSdk again, so this repeats until the server answers or the user closes the app.
     */
    private void initSdk(){
        ApiClient.getInstance().init(SdkContext.getInstance().getInitActivity(), ModuleConfig.getPackageId(), ModuleConfig.getAppId(), ModuleConfig.getAppKey(), new ApiCallback(){
            @Override
            public void onResult(Integer errorCode, JSONObject data) {
                Logger.logInfo("FusionSDK init did fail: " + data);

                showRetryDialog(new RetryAction() {
                    @Override
                    public void onRetry() {
                        initSdk();
                    }
                });
            }

            @Override
            public void onData(final JSONObject data) {
                Logger.logInfo("FusionSDK init did success");
                // Set before the update check so that the second notifyReady takes the splash
                // branch instead of calling initSdk again.
                serverInitDone = true;

                try {
                    JSONObject updateInfo = data.optJSONObject("updateInfo");
                    UpdateDialog.UpdateType updateType = UpdateDialog.UpdateType.NONE;
                    String versionName = "";
                    String downloadUrl = "";
                    // Example: updateWay 0 gives NONE; updateWay 2 with local version 1.0 and
                    // server version 1.1 gives REQUIRED, and updateWay 1 gives OPTIONAL; a
                    // matching version gives NONE whatever updateWay is.
                    int updateWay = updateInfo.getInt("updateWay");
                    if (updateWay != 0){
                        versionName = updateInfo.getString("versionName");
                        String localVersionName = DeviceInfoUtils.getVersionName(SdkContext.getInstance().getCurrentActivity());
                        if (!localVersionName.equals(versionName)){
                            updateType = updateWay == 2 ? UpdateDialog.UpdateType.REQUIRED : UpdateDialog.UpdateType.OPTIONAL;
                            downloadUrl = updateInfo.getString("updatePath");
                        }
                    }
                    // Module init continues only through onProceed, so init stops here unless the
                    // dialog proceeds.
                    UpdateDialog.showUpdateDialog(SdkContext.getInstance().getInitActivity(), updateType, versionName, downloadUrl, new UpdateDialog.UpdateCallback() {
                        @Override
                        public void onProceed() {
                            initModules(data);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Sends JSON errors down the failure path, which logs and offers a retry of
                    // the whole server init.
                    onResult(4095, null);
                }
            }
        });
    }

    /**
     * Turns the server's configInfo array into a module-name map for the second registry round.
     * Every field of an entry, moduleName included, becomes a param: {moduleName:a, key:k} yields
     * a -> {moduleName:a, key:k}. A JSON error stops the loop but still passes on the modules
     * parsed so far.
     */
    private void initModules(JSONObject configData){
        final HashMap<String, Map<String, String>> moduleConfig = new HashMap<>();
        try {
            JSONArray moduleConfigJSONArray = configData.optJSONArray("configInfo");
            for (int i = 0; i < moduleConfigJSONArray.length(); i++){
                JSONObject currentModuleConfig = moduleConfigJSONArray.getJSONObject(i);
                String moduleName = currentModuleConfig.getString("moduleName");
                HashMap<String, String> moduleInitParams = new HashMap<>();
                Iterator<String> keys = currentModuleConfig.keys();
                while (keys.hasNext()){
                    String key = keys.next();
                    String value = currentModuleConfig.getString(key);
                    moduleInitParams.put(key, value);
                }
                moduleConfig.put(moduleName, moduleInitParams);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ModuleRegistry.getInstance().init(SdkContext.getInstance().getInitActivity(), moduleConfig, new InitModuleCallback());
    }

    /**
     * Shared by both init rounds and by retries; notifyConfig receives the params of the modules
     * that failed, and a retry re-inits only those.
     */
    private class InitModuleCallback implements ConfigListener{
        @Override
        public void notifyConfig(final Map<String, Map<String, String>> paramsMap) {
            Logger.logInfo("exist init fail modules: " + paramsMap.toString());
            showRetryDialog(new RetryAction() {
                @Override
                public void onRetry() {
                    ModuleRegistry.getInstance().init(SdkContext.getInstance().getInitActivity(), paramsMap, new InitModuleCallback());
                }
            });
        }

        @Override
        public void notifyReady() {
            Logger.logInfo("total module init success");
            // False after the local round, true after the server round.
            if (serverInitDone){
                showSplash();
            } else {
                initSdk();
            }
        }
    }

    /**
     * Last init step: initFinished is set and success is reported only when the splash completes.
     */
    private void showSplash(){
        SplashManager.getInstance().show(SdkContext.getInstance().getCurrentActivity(), new SplashManager.SplashListener() {
            @Override
            public void onComplete() {
                initFinished = true;
                UiListeners.getInstance().getInitListener().initDIdSuccess();
            }
        });
    }

    /**
     * With autoLogin and a stored last login way, the request goes to loginWithWay for that
     * module; otherwise the registry chooses the login flow. Both paths check the in-progress
     * guard exactly once.
     */
    void login(Activity activity, boolean autoLogin){
        if (autoLogin){
            // The stored way is the module name that loginWithModule saves after a backend login
            // succeeds; the default "NULL" means nothing is saved.
            SharedPreferences preferences = activity.getSharedPreferences("7ROAD_FUSIONS_SP_KEY", Context.MODE_PRIVATE);
            String loginWay = preferences.getString("LAST_LOGIN_WAY_KEY", "NULL");
            if (!loginWay.equals("NULL")){
                loginWithWay(activity, loginWay, true);
                return;
            }
        }
        if (tryStartLogin()){
            return;
        }
        SdkContext.getInstance().setLoginActivity(activity);
        ModuleRegistry.getInstance().login(activity, autoLogin, new LoginModuleCallback());
    }

    /**
     * Returns true when a login is already running, which tells the caller to abort; otherwise it
     * claims the flag, which only the wrapped login listener clears.
     */
    private boolean tryStartLogin(){
        if (loginInProgress){
            Logger.logError("login is doing");
            return true;
        }
        loginInProgress = true;
        return false;
    }

    void loginWithWay(Activity activity, String loginWay, boolean autoLogin){
        if (tryStartLogin()){
            return;
        }
        SdkContext.getInstance().setLoginActivity(activity);
        ModuleRegistry.getInstance().loginWay(activity, loginWay, autoLogin, new LoginModuleCallback());
    }

    /**
     * During a user login, a module success moves on to the backend login; outside one, a success
     * with a new uid only marks accountChanged. Either way the result is cached in SdkContext for
     * reLoginLastModule.
     */
    private class LoginModuleCallback implements LoginResultListener{
        @Override
        public void onFail(com.renlara.protocol.Module module) {
            if (loginInProgress){
                UiListeners.getInstance().getLoginListener().loginDidFail();
            } else {
                Logger.logError("module login did fail, but this is not a user call.");
            }
        }

        @Override
        public void onSuccess(com.renlara.protocol.Module module, String userId, String thirdToken, String extraInfo) {
            if (loginInProgress) {
                loginWithModule(module, userId, thirdToken, extraInfo);
            }else if (!userId.equals(SdkContext.getInstance().lastLoginUid)){
                accountChanged = true;
            }
            // save result to local sdk context
            SdkContext.getInstance().lastModule = module;
            SdkContext.getInstance().lastLoginUid = userId;
            SdkContext.getInstance().lastLoginToken = thirdToken;
            SdkContext.getInstance().lastLoginExtra = extraInfo;

        }
    }

    /**
     * Repeats the backend login with the module result cached by the last onSuccess, so a module
     * login must have succeeded before, or lastModule is unset.
     */
    void reLoginLastModule(){
        loginWithModule(SdkContext.getInstance().lastModule, SdkContext.getInstance().lastLoginUid, SdkContext.getInstance().lastLoginToken, SdkContext.getInstance().lastLoginExtra);
    }

    /**
     * Exchanges the module's uid and token for a backend user while the screen is masked. On
     * success it saves this module as the last login way for auto-login, keeps the backend userId,
     * passes thirdUserId to the modules and reports userId and thirdToken to the game.
     */
    private void loginWithModule(final com.renlara.protocol.Module module, final String uid, final String token, final String extra){
        // Set here too because reLoginLastModule reaches this method without tryStartLogin.
        loginInProgress = true;
        setMaskVisible(false);
        String moduleId = ModuleConfig.getModuleId(module.getName());
        ApiClient.getInstance().createUser(SdkContext.getInstance().getLoginActivity(), moduleId, ModuleConfig.getPackageId(), ModuleConfig.getAppId(), ModuleConfig.getAppKey(), uid, token, extra, new ApiCallback() {
            @Override
            public void onResult(Integer errorCode, JSONObject data) {
                setMaskVisible(true);
                UiListeners.getInstance().getLoginListener().loginDidFail();
            }

            @Override
            public void onData(JSONObject data) {
                setMaskVisible(true);
                SharedPreferences preferences = SdkContext.getInstance().getLoginActivity().getSharedPreferences("7ROAD_FUSIONS_SP_KEY", Context.MODE_PRIVATE);
                preferences.edit().putString("LAST_LOGIN_WAY_KEY", module.getName()).apply();

                String userId = data.optString("userId");
                FusionCore.getInstance().userId = userId;
                String thirdUserId = data.optString("thirdUserId");
                ModuleRegistry.getInstance().setUserId(thirdUserId);
                String thirdToken = data.optString("thirdToken");
                UiListeners.getInstance().getLoginListener().loginDidSuccess(userId, thirdToken);
            }
        });
    }

    /**
     * Wraps the game's listener so each result first clears loginInProgress; a success also shows
     * float buttons unless the game hid them.
     */
    void setLoginListener(LoginListener listener) {
        final LoginListener originalListener = listener;
        LoginListener tmpListener = new LoginListener() {
            @Override
            public void loginDidSuccess(String userId, String token) {
                loginInProgress = false;
                if (floatButtonState != FloatButtonState.Hidden){
                    ModuleRegistry.getInstance().showFloatButtons();
                }
                originalListener.loginDidSuccess(userId, token);
            }

            @Override
            public void loginDidFail() {
                loginInProgress = false;
                originalListener.loginDidFail();
            }
        };
        UiListeners.getInstance().setLoginListener(tmpListener);
    }

    /**
     * Wraps the game's listener so each pay result clears payInProgress before it is passed on,
     * which lets the next pay start.
     */
    void setPayListener(PayListener listener){
        final PayListener originalListener = listener;
        PayListener tmpListener = new PayListener() {
            @Override
            public void payDidSuccess() {
                payInProgress = false;
                originalListener.payDidSuccess();
            }

            @Override
            public void payDidFail() {
                payInProgress = false;
                originalListener.payDidFail();
            }
        };
        UiListeners.getInstance().setPayListener(tmpListener);
    }

    void setSwitchAccountListener(SwitchAccountListener listener){
        UiListeners.getInstance().setSwitchAccountListener(listener);
    }

    /**
     * These lifecycle and activity callbacks are passed straight to the module registry.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        ModuleRegistry.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    void onActivityResult(int requestCode, int resultCode, Intent data){
        ModuleRegistry.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    void onNewIntent(Intent intent){
        ModuleRegistry.getInstance().onNewIntent(intent);
    }

    void onSaveInstanceState(Bundle bundle){
        ModuleRegistry.getInstance().onSaveInstanceState(bundle);
    }

    void onSaveInstanceState(Bundle bundle, PersistableBundle persistableBundle){
        ModuleRegistry.getInstance().onSaveInstanceState(bundle, persistableBundle);
    }

    void onRestoreInstanceState(Bundle bundle){
        ModuleRegistry.getInstance().onRestoreInstanceState(bundle);
    }

    void onRestoreInstanceState(Bundle bundle, PersistableBundle persistableBundle){
        ModuleRegistry.getInstance().onRestoreInstanceState(bundle, persistableBundle);
    }

    /**
     * Records Display so that later logins also show the buttons, then shows them on the current
     * activity's UI thread.
     */
    void showFloatButton(){
        floatButtonState = FloatButtonState.Display;
        SdkContext.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ModuleRegistry.getInstance().showFloatButtons();
            }
        });
    }

    // false lays a translucent full-screen button over the content to block input, true removes it again
    private void setMaskVisible(final boolean visible){
        SdkContext.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Built once, on the first call, with the activity that is current then, and
                // reused afterwards; 0xBB000000 is black at alpha 0xBB, about 73% opaque.
                if (floatMask == null){
                    floatMask = new Button(SdkContext.getInstance().getCurrentActivity());
                    floatMask.setBackgroundColor(0xBB000000);
                }
                // Removal goes through the mask's parent, so a true call relies on an earlier
                // false call having attached the mask.
                if (visible){
                    ViewGroup viewGroup = (ViewGroup) floatMask.getParent();
                    viewGroup.removeView(floatMask);
                } else {
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    SdkContext.getInstance().getCurrentActivity().addContentView(floatMask, layoutParams);
                }
            }
        });
    }

    /**
     * Records Hidden so a login success no longer shows the buttons again.
     */
    void hideFloatButton(){
        floatButtonState = FloatButtonState.Hidden;
        SdkContext.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ModuleRegistry.getInstance().hideFloatButtons();
            }
        });
    }

    /**
     * Modules handle the back press first, then the registry is asked to show the back-pressed
     * dialog.
     */
    void onBackPressed(){
        ModuleRegistry.getInstance().onBackPressed();
        ModuleRegistry.getInstance().showBackPressedDialog();
    }

    void onPause(){
        ModuleRegistry.getInstance().onPause();
    }

    void onResume(){
        ModuleRegistry.getInstance().onResume();
    }

    void onRestart(){
        ModuleRegistry.getInstance().onRestart();
    }

    void onStart(){
        ModuleRegistry.getInstance().onStart();
    }

    void onStop(){
        ModuleRegistry.getInstance().onStop();
    }

    void onDestroy(){
        ModuleRegistry.getInstance().onDestroy();
    }

    /**
     * Modules always get the raw event name. The backend gets the name mapped by EventMapper, with
     * the userId from the last backend login, unless the mapping returns the fixed string checked
     * below, which skips the server call. Server results are ignored.
     */
    void logEvent(Activity activity, final String eventName, final Role role){
        ModuleRegistry.getInstance().logEvent(activity, eventName, role);
        String eventNameRes = EventMapper.mapEventName(eventName);
        if (!eventNameRes.equals("1WVxHfahCQ13gOR5Tsksw1m1qI3djZPp8W86NdDNb2Oo")){
            ApiClient.getInstance().sendGameEvent(activity, ModuleConfig.getPackageId(), ModuleConfig.getAppId(), ModuleConfig.getAppKey(), userId, eventNameRes, role, new ApiCallback() {
                @Override
                public void onResult(Integer errorCode, JSONObject data) {
                }

                @Override
                public void onData(JSONObject data) {
                }
            });
        }
    }

    /**
     * Claims the pay flag and creates a backend order; then, on the UI thread, it hands the order
     * ids and the product to the modules.
     */
    void pay(final Activity activity, String extra, final Product product, final Role role, final String productId){
        if (tryStartPay()){
            return;
        }
        SdkContext.getInstance().setPayActivity(activity);
        // A null productId is sent as an empty string.
        createOrder(extra, product, role, productId == null ? "" : productId, new OrderCallback() {
            @Override
            public void onOrderCreated(String orderId, String cpOrderId) {
                ModuleRegistry.getInstance().payForProduct(activity, orderId, product, role, cpOrderId, new PayModuleCallback());
            }
        });
    }

    /**
     * Like pay but without a product, so the registry's pay gets only the role.
     */
    void payWithRole(final Activity activity, String extra, final Role role, final String productId){
        if (tryStartPay()){
            return;
        }
        SdkContext.getInstance().setPayActivity(activity);
        createOrder(extra, null, role, productId == null ? "" : productId, new OrderCallback() {
            @Override
            public void onOrderCreated(String orderId, String cpOrderId) {
                ModuleRegistry.getInstance().pay(activity, orderId, role, cpOrderId, new PayModuleCallback());
            }
        });
    }

    /**
     * Returns true when a payment is already running, so the caller aborts; otherwise it claims
     * the flag, which the wrapped pay listener clears.
     */
    private boolean tryStartPay(){
        if (!payInProgress){
            payInProgress = true;
            return false;
        }
        return true;
    }

    /**
     * Turns a module's pay result into the game's pay callback through the wrapped listener.
     */
    private class PayModuleCallback implements ModuleCallbackListener{

        @Override
        public void onSuccess(com.renlara.protocol.Module module) {
            UiListeners.getInstance().getPayListener().payDidSuccess();
        }

        @Override
        public void onFail(com.renlara.protocol.Module module) {
            UiListeners.getInstance().getPayListener().payDidFail();
        }
    }

    private interface OrderCallback{
        void onOrderCreated(String orderId, String cpOrderId);
    }

    /**
     * Masks the screen during the backend order request. A failure unmasks and reports payDidFail.
     * A success unmasks and posts transactionId as orderId and channelResponse as cpOrderId to the
     * callback on the pay activity's UI thread; optString turns missing fields into empty strings.
     */
    private void createOrder(String extra, Product product, Role role, final String productId, final OrderCallback callback){
        setMaskVisible(false);
        ApiClient.getInstance().createOrder(SdkContext.getInstance().getPayActivity(), ModuleConfig.getPackageId(), ModuleConfig.getAppId(), ModuleConfig.getAppKey(), userId, extra, product, role,productId, new ApiCallback() {
            @Override
            public void onResult(Integer errorCode, JSONObject data) {
                setMaskVisible(true);
                Logger.logInfo("Create order did fail, code: " + errorCode + ", json: " + data);
                UiListeners.getInstance().getPayListener().payDidFail();
            }

            @Override
            public void onData(JSONObject data) {
                setMaskVisible(true);
                final String orderId = data.optString("transactionId");
                final String cpOrderId = data.optString("channelResponse");
                SdkContext.getInstance().getPayActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onOrderCreated(orderId, cpOrderId);
                    }
                });
            }
        });
    }

    /**
     * Builds a snapshot of app config and device details for the game. Exceptions are swallowed
     * and the partial object is returned; device fields are gathered first, so a failure there
     * leaves the result empty.
     */
    JSONObject getConfigInfo(){
        JSONObject configInfo = new JSONObject();
        try {
            JSONObject deviceInfo = new JSONObject();
            deviceInfo.put("model", Build.MODEL);
            // The release string is appended directly after "android" with no separator.
            deviceInfo.put("operatorOs", "android" + Build.VERSION.RELEASE);
            Activity activity = SdkContext.getInstance().getCurrentActivity();
            deviceInfo.put("deviceNo", DeviceInfoUtils.getDeviceNo(activity));
            deviceInfo.put("localMac", DeviceInfoUtils.getLocalMac(activity));
            deviceInfo.put("androidId", DeviceInfoUtils.getAndroidId(activity));

            configInfo.put("appId", ModuleConfig.getAppId());
            configInfo.put("appKey", ModuleConfig.getAppKey());
            configInfo.put("packageId", ModuleConfig.getPackageId());
            configInfo.put("serverUrl", ModuleConfig.getServerUrl());
            configInfo.put("language", Locale.getDefault().getLanguage());
            configInfo.put("deviceInfo", deviceInfo);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return configInfo;
    }
}

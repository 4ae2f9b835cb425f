/*
 * Public static entry points for the game; each forwards to the FusionCore singleton, so the game
 * never touches the package-private core. The listeners should be set before login or pay, because
 * the core clears its in-progress flags only through the wrappers those setters install. The host
 * activity's lifecycle, result and state callbacks must be forwarded here for the modules to
 * receive them.
 */
package com.renlara.fusion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.renlara.fusion.bean.Product;
import com.renlara.fusion.bean.Role;
import com.renlara.fusion.gameListener.InitListener;
import com.renlara.fusion.gameListener.LoginListener;
import com.renlara.fusion.gameListener.PayListener;
import com.renlara.fusion.gameListener.SwitchAccountListener;

import org.json.JSONObject;

public class FusionSDK {

    /**
     * Repeated calls replace the stored listener; a call after init has finished reports success
     * at once.
     */
    public static void init(Activity activity, InitListener listener) {
        FusionCore.getInstance().init(activity, listener);
    }

    /**
     * autoLogin reuses the last module that completed a backend login, if one was stored.
     */
    public static void login(Activity activity, boolean autoLogin) {
        FusionCore.getInstance().login(activity, autoLogin);
    }

    public static void pay(Activity activity, String extra, Product product, Role role, String productId) {
        FusionCore.getInstance().pay(activity, extra, product, role, productId);
    }

    /**
     * Overload without a product, routed to payWithRole; a second pay while one is running is
     * ignored.
     */
    public static void pay(Activity activity, String extra, Role role, String productId) {
        FusionCore.getInstance().payWithRole(activity, extra, role, productId);
    }

    public static void logEvent(Activity activity, String eventName, Role role) {
        FusionCore.getInstance().logEvent(activity, eventName, role);
    }

    /**
     * The given listener is wrapped rather than stored as is, so the core can clear its login flag
     * first.
     */
    public static void setLoginListener(LoginListener listener){
        FusionCore.getInstance().setLoginListener(listener);
    }

    public static void setPayListener(PayListener listener){
        FusionCore.getInstance().setPayListener(listener);
    }

    public static void setSwitchAccountListener(SwitchAccountListener listener){
        FusionCore.getInstance().setSwitchAccountListener(listener);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        FusionCore.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data){
        FusionCore.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void showFloatButton(){
        FusionCore.getInstance().showFloatButton();
    }

    public static void hideFloatButton(){
        FusionCore.getInstance().hideFloatButton();
    }

    /**
     * Lets modules handle the back press, then shows the back-pressed dialog.
     */
    public static void onBackPressed(){
        FusionCore.getInstance().onBackPressed();
    }

    public static void onNewIntent(Intent intent){
        FusionCore.getInstance().onNewIntent(intent);
    }

    public static void onStart(){
        FusionCore.getInstance().onStart();
    }

    public static void onPause(){
        FusionCore.getInstance().onPause();
    }

    public static void onResume(){
        FusionCore.getInstance().onResume();
    }

    public static void onStop(){
        FusionCore.getInstance().onStop();
    }

    public static void onRestart(){
        FusionCore.getInstance().onRestart();
    }

    public static void onDestroy(){
        FusionCore.getInstance().onDestroy();
    }

    public static void onSaveInstanceState(Bundle bundle){
        FusionCore.getInstance().onSaveInstanceState(bundle);
    }

    public static void onSaveInstanceState(Bundle bundle, PersistableBundle persistableBundle){
        FusionCore.getInstance().onSaveInstanceState(bundle, persistableBundle);
    }

    public static void onRestoreInstanceState(Bundle bundle){
        FusionCore.getInstance().onRestoreInstanceState(bundle);
    }

    public static void onRestoreInstanceState(Bundle bundle, PersistableBundle persistableBundle){
        FusionCore.getInstance().onRestoreInstanceState(bundle, persistableBundle);
    }

    /**
     * Returns app config and device details; fields are left out when gathering them threw.
     */
    public static JSONObject getConfigInfo(){
        return FusionCore.getInstance().getConfigInfo();
    }
}

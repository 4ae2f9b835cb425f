/*
 * Stands in for a real SDK by implementing the login, pay, product purchase, game event, init and
 * lifecycle protocols with fixed answers and simple Android dialogs. A caller sets the login and
 * pay listeners first, then calls init, login and pay, and each result goes back through those
 * listeners with this module as the source. Login hands back a fixed or random numeric uid and a
 * token built from it, both pay methods report success, game events show a toast, and the
 * lifecycle hooks do nothing.
 */
package com.renlara.fusion.mock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.renlara.protocol.bean.Product;
import com.renlara.protocol.bean.Role;
import com.renlara.protocol.function.Login;
import com.renlara.protocol.function.Pay;
import com.renlara.protocol.function.PayForProduct;
import com.renlara.protocol.fusions.Handler;
import com.renlara.protocol.listener.InitListener;
import com.renlara.protocol.listener.LoginListener;
import com.renlara.protocol.listener.PayListener;
import com.renlara.protocol.relay.GameEvent;
import com.renlara.protocol.relay.GetFusionsHandler;
import com.renlara.protocol.relay.Init;
import com.renlara.protocol.relay.LifeCycle;

import java.util.Map;
import java.util.Random;

/**
 * <pre>
 *     desc   : 模拟的Sdk模块
 * </pre>
 */
public class MockModule implements Login.v1, Pay.v1, PayForProduct.v1,
        GameEvent.v1, GetFusionsHandler, Init.v1, LifeCycle.v1 {
    /**
     * Id returned by getName.
     */
    public static final String kModuleName = "mock";
    /**
     * Title shared by every dialog this module shows.
     */
    private static String MOCK_TITLE = "Mock";

    /**
     * Set by setLoginListener; login dereferences it with no null check, so it must be set before
     * login is called.
     */
    private LoginListener.v1 loginListener;
    /**
     * Set by setPayListener, which serves both Pay.v1 and PayForProduct.v1 because their
     * signatures match, so both pay methods report to this one listener.
     */
    private PayListener.v1 payListener;

    @Override
    public String getName() {
        return kModuleName;
    }

    @Override
    public String getDisplayName() {
        return "Mock";
    }

    @Override
    public String getVersion() {
        return "1.0.0";
    }

    @Override
    public String getLogoPath() {
        return null;
    }

    @Override
    public void setLoginListener(LoginListener.v1 loginListener) {

        this.loginListener = loginListener;
    }

    @Override
    public void login(final Activity activity, boolean autoLogin) {
        // The fixed uid "9527" yields the token "7road_9527" through getToken.
        final String uuid = "9527";
        final String token = getToken(uuid);

        if (autoLogin) {
            loginListener.onSuccess(MockModule.this, uuid, token, null);
        } else {
            AlertDialog dialog = new AlertDialog.Builder(activity).create();
            dialog.setTitle(MOCK_TITLE);
            dialog.setMessage("login");
            // Not cancelable, so back or outside taps cannot close the dialog without one of the
            // three button callbacks running.
            dialog.setCancelable(false);
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, "fixed account",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            loginListener.onSuccess(MockModule.this, uuid, token, null);
                        }
                    });
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "random account",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // nextInt(99999) gives 0 to 99998; for example 4021 becomes uid "4021"
                            // with token "7road_4021". Separate taps can produce the same uid.
                            String randomUuid = String.valueOf(new Random().nextInt(99999));
                            loginListener.onSuccess(MockModule.this, randomUuid, getToken(randomUuid), null);
                        }
                    });
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            loginListener.onFail(MockModule.this);
                        }
                    });
            dialog.show();
        }
    }

    /**
     * The token is the uid with a fixed prefix, for example "9527" becomes "7road_9527"; the uid
     * is not checked.
     */
    private String getToken(String uuid) {

        return "7road_" + uuid;
    }

    @Override
    public void setPayListener(PayListener.v1 payListener) {

        this.payListener = payListener;
    }

    @Override
    public void pay(Activity activity, String orderNo, Role.v1 role, String callbackInfo) {

        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setTitle(MOCK_TITLE);
        dialog.setMessage("pay did success");
        dialog.setCancelable(false);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.show();

        payListener.onSuccess(this);
    }

    @Override
    public void pay(Activity activity, String orderNo, Product.v1 product, Role.v1 role, String callbackInfo) {

        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setTitle(MOCK_TITLE);
        dialog.setMessage("buy product did success");
        dialog.setCancelable(false);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.show();

        payListener.onSuccess(this);
    }

    @Override
    public void eventHappen(final Activity activity, final String event, Role.v1 role) {

        // Posted with runOnUiThread so the toast is shown on the main thread even when eventHappen
        // is called from another thread; role is not used.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, "event: " +  event, Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    public void setFusionsHandler(Handler fusionsHandler) {

    }

    @Override
    public void init(Activity activity, Map<String, String> gameParams,
                          InitListener.v1 initListener) {
        initListener.onSuccess(this);
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onNewIntent(Intent data) {

    }
}

/*
 * A test launcher for the Fusion SDK with four buttons: SDK init, login, a payment for one fixed
 * product and role, and an upgrade event. The activity implements the SDK's init, login, pay and
 * switch-account listener interfaces and only logs their callbacks. The login, pay and
 * switch-account listeners are registered in onCreate, before any button can be tapped, while the
 * init listener goes in with the init call itself. Each lifecycle, activity-result, permission,
 * state and back-key callback is forwarded to the matching FusionSDK method.
 */
package com.pelvoto.runehero;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.View;

import com.renlara.fusion.FusionSDK;
import com.renlara.fusion.bean.GameEvent;
import com.renlara.fusion.bean.Product;
import com.renlara.fusion.bean.Role;
import com.renlara.fusion.gameListener.InitListener;
import com.renlara.fusion.gameListener.LoginListener;
import com.renlara.fusion.gameListener.PayListener;
import com.renlara.fusion.gameListener.SwitchAccountListener;

/**
 * The game's launcher: its four buttons call the Fusion SDK, and every activity callback is handed on to it.
 */
public class GameActivity extends Activity implements InitListener, LoginListener, PayListener, SwitchAccountListener {
    static final String TAG = "RuneHero";
    /**
     * The role and product are built once and shared by the pay and event buttons, so every tap
     * sends the same values.
     */
    private final Role role = new Role("1001", "Hero", "10", "1", "S1");
    private final Product product = new Product("gem60", "60 gems", "0.99", "USD", 60);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        FusionSDK.setLoginListener(this);
        FusionSDK.setPayListener(this);
        FusionSDK.setSwitchAccountListener(this);
        findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FusionSDK.init(GameActivity.this, GameActivity.this);
            }
        });
        findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FusionSDK.login(GameActivity.this, false);
            }
        });
        findViewById(R.id.button3).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The product's own id is passed as the last argument as well as the product
                // itself.
                FusionSDK.pay(GameActivity.this, "order-extra", product, role, product.getId());
            }
        });
        findViewById(R.id.button4).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FusionSDK.logEvent(GameActivity.this, GameEvent.kEventUpgrade, role);
            }
        });
    }

    public void initDIdSuccess() {
        Log.i(TAG, "init: success");
    }

    /**
     * Only the user id is logged; the token is dropped.
     */
    public void loginDidSuccess(String uuid, String token) {
        Log.i(TAG, "login: success, user " + uuid);
    }

    public void loginDidFail() {
        Log.i(TAG, "login: fail");
    }

    public void payDidSuccess() {
        Log.i(TAG, "pay: success");
    }

    public void payDidFail() {
        Log.i(TAG, "pay: fail");
    }

    public void doSwitchAccount() {
        Log.i(TAG, "switch account");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On start, resume and restart the SDK is called after super. On pause, stop and destroy
        // it is called before super. Either way, the SDK's handlers run while the activity is in
        // the state the framework has set for that step.
        FusionSDK.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FusionSDK.onResume();
    }

    @Override
    protected void onPause() {
        FusionSDK.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        FusionSDK.onStop();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        FusionSDK.onRestart();
    }

    @Override
    protected void onDestroy() {
        FusionSDK.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        FusionSDK.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FusionSDK.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        FusionSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        FusionSDK.onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        FusionSDK.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        FusionSDK.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        FusionSDK.onRestoreInstanceState(savedInstanceState, persistentState);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the framework's default finish does not happen and
        // the back key is left wholly to FusionSDK.
        FusionSDK.onBackPressed();
    }
}

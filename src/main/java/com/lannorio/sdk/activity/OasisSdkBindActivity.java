/*
 * Binds a new account name and password, read from two fields, to the current user. Neither may be
 * empty. HttpService.bindAccount runs on a new thread while the wait screen is up. The thread
 * reports through a main-looper handler: no obj means the bind worked, so a success toast shows
 * and the page closes; otherwise obj holds the text to show and the page stays open for another
 * try.
 */
package com.lannorio.sdk.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lannorio.sdk.base.Exception.OasisSdkDataErrorException;
import com.lannorio.sdk.base.Exception.OasisSdkException;
import com.lannorio.sdk.base.service.HttpService;
import com.lannorio.sdk.base.utils.BaseUtils;

/**
 * Binds an OAS account (a new name and its password) to the user signed in, so that it logs in with them too. The
 * extra "isVisibility" shows the back button.
 */
public class OasisSdkBindActivity extends OasisSdkBaseActivity {
	private EditText username;
	private EditText password;
	/**
	 * Bound to the main looper, so the toast and finish run on the UI thread even though the
	 * message comes from the worker.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			setWaitScreen(false);
			if (msg.obj == null) {
				Toast.makeText(OasisSdkBindActivity.this, BaseUtils.getResourceId("string", "oasisgames_sdk_bind_success"), Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(OasisSdkBindActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(BaseUtils.getResourceId("layout", "oasisgames_sdk_bind"));
		username = findViewById(BaseUtils.getResourceId("id", "oasisgames_sdk_bind_username"));
		password = findViewById(BaseUtils.getResourceId("id", "oasisgames_sdk_bind_password"));
		View back = findViewById(BaseUtils.getResourceId("id", "oasisgames_sdk_bind_back"));
		back.setVisibility(getIntent().getBooleanExtra("isVisibility", true) ? View.VISIBLE : View.GONE);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(BaseUtils.getResourceId("id", "oasisgames_sdk_bind_submit")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The name is trimmed but the password is not, so spaces in a password are kept.
				bind(username.getText().toString().trim(), password.getText().toString());
			}
		});
	}

	private void bind(final String name, final String pw) {
		// When both fields are empty, the name message is shown.
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pw)) {
			Toast.makeText(this, BaseUtils.getResourceId("string", TextUtils.isEmpty(name) ? "oasisgames_sdk_login_notice_username_empty"
					: "oasisgames_sdk_login_notice_password_empty"), Toast.LENGTH_SHORT).show();
			return;
		}
		setWaitScreen(true);
		new Thread(new Runnable() {
			public void run() {
				// Obtained before the call so each path sends one message; obj stays null when
				// bindAccount returns without throwing.
				Message msg = handler.obtainMessage();
				try {
					HttpService.getInstance().bindAccount(name, pw);
				} catch (OasisSdkException e) {
					// A request failure shows a generic text; a data error shows the message the
					// exception carries.
					msg.obj = getString(BaseUtils.getResourceId("string", "oasisgames_sdk_error_exception"));
				} catch (OasisSdkDataErrorException e) {
					msg.obj = e.getMessage();
				}
				handler.sendMessage(msg);
			}
		}).start();
	}
}

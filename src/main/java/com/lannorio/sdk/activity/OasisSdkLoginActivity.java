package com.lannorio.sdk.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.lannorio.sdk.activity.platform.FacebookUtils;
import com.lannorio.sdk.base.entity.MemberBaseInfo;
import com.lannorio.sdk.base.entity.RecentUser;
import com.lannorio.sdk.base.entity.RecentUserGameInfo;
import com.lannorio.sdk.base.entity.RecentUserList;
import com.lannorio.sdk.base.entity.UserInfo;
import com.lannorio.sdk.base.list.HistoryRoleInfoAdapter;
import com.lannorio.sdk.base.list.LoginHistoryListAdapter;
import com.lannorio.sdk.base.list.LoginHistoryListView;
import com.lannorio.sdk.base.service.HttpService;
import com.lannorio.sdk.base.utils.AESUtils;
import com.lannorio.sdk.base.utils.BaseUtils;
import com.lannorio.sdk.base.utils.SystemCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The OAS login screen, opened by OASISPlatform.login and switchUser on the page of the extra "uitype". Its pages
 * (uiType): -1 the ways to log in (the saved login logs in again first), 0 account and password, 1 register, 4 no
 * login history, 6 a login's notice (re-authorise, exchange login, exit game), 7 the password of an OAS account chosen
 * in the history, 8 the login history, 9 the history loading. UITypeRank is the stack of the pages shown, the ways to
 * log in (-1) at its bottom; back() returns to the page below, or asks to exit at the bottom.
 * The logins run on threads and answer myHandler: 0 logged in, 3 the server refused, 5 no answer, 10 the account is
 * registered, 105 a page of the history came. The game hears of the result through reloadGame: the user
 * (checkUserType), or null when the screen is left without one (SystemCache.isExiting marks that exit).
 */
public class OasisSdkLoginActivity extends OasisSdkBaseActivity implements FacebookUtils.FacebookCallbackInterface,
		GoogleApiClient.ConnectionCallbacks {
	static final String TAG = "OasisSdkLoginActivity";
	// the OAS accounts that logged in here, the latest first: [{username, password (AESUtils)}]
	private static final String USERS = "oasisgames_sdk_login_users";

	MyHandler myHandler;
	int uiType;
	List<Integer> UITypeRank = new ArrayList<Integer>();
	boolean showback = true;
	boolean showAutoLoginExceptionHandlerFlag = false;
	boolean isCloseRulePage = true;
	int changUserCheckType = 0;
	String username;
	String password;
	String packageinfo;
	EditText et_login_u;
	EditText et_login_p;
	EditText et_regist_u;
	EditText et_regist_p;
	View tv_login_clean_u;
	View tv_login_clean_p;
	View tv_regist_clean_u;
	View tv_regist_clean_p;
	PopupWindow pupWindow;
	List<MemberBaseInfo> listUsersLogined;
	RecentUserList recentUserList;
	int nextpage = 1;
	RecentUser userSelected;
	List<RecentUserGameInfo> roleInfolist;
	HistoryRoleInfoAdapter roleInfoAdapter;
	ListView history_roleinfo_list;
	PopupWindow history_popwin_role;
	LoginHistoryListView historylistView;
	/** A role's row in the history's role list logs its user in (HistoryRoleInfoAdapter). */
	public final View.OnClickListener historyRoleClickListener = new HistoryRoleClickListener(this);
	private LoginHistoryListAdapter historyAdapter;
	private GoogleApiClient googleApiClient;
	private boolean autoLogin;
	private boolean registered;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(BaseUtils.getResourceId("layout", "oasisgames_sdk_login"));
		myHandler = new MyHandler(Looper.getMainLooper());
		new FacebookUtils(this);
		FacebookUtils.setCallback(this);
		initViews();
		listUsersLogined = loadUsersLogined();
		uiType = getIntent().getIntExtra("uitype", -1);
		if (uiType == -1 && !TextUtils.isEmpty(BaseUtils.getPreference("currentuserinfos"))) {
			showViewByUIType(-1);
			view("oasisgames_sdk_login_style_selector_notice_layout").setVisibility(View.GONE);
			view("oasisgames_sdk_login_style_selector_type").setVisibility(View.GONE);
			loginByAuto();
		} else {
			if (uiType != -1) {
				UITypeRank.add(-1);
			}
			showViewByUIType(uiType);
		}
	}

	private static int id(String name) {
		return BaseUtils.getResourceId("id", name);
	}

	private View view(String name) {
		return findViewById(id(name));
	}

	private void initViews() {
		BackClickListener back = new BackClickListener(this);
		for (String name : new String[]{"login_view_back", "register_view_back", "history_view_back", "history_empty_back"}) {
			view("oasisgames_sdk_login_" + name).setOnClickListener(back);
		}
		ButtonOnClickListener onClick = new ButtonOnClickListener(this);
		for (String name : new String[]{"oas", "register", "facebook", "google"}) {
			view("oasisgames_sdk_login_style_selector_" + name).setOnClickListener(onClick);
		}
		view("oasisgames_sdk_login_style_selector_history").setOnClickListener(new HistoryButtonClickListener(this));

		et_login_u = (EditText) view("oasisgames_sdk_login_login_view_usernames");
		et_login_p = (EditText) view("oasisgames_sdk_login_login_view_password");
		tv_login_clean_u = view("oasisgames_sdk_login_login_view_usernames_clean");
		tv_login_clean_p = view("oasisgames_sdk_login_login_view_password_clean");
		et_login_u.addTextChangedListener(new LoginUsernameWatcher(this));
		et_login_p.addTextChangedListener(new PasswordTextWatcher(this));
		et_login_u.setOnFocusChangeListener(new PopupDismissOnFocusListener(this));
		et_login_p.setOnFocusChangeListener(new PopupDismissOnFocusListener(this));
		tv_login_clean_u.setOnClickListener(new LoginUsernameClearListener(this));
		tv_login_clean_p.setOnClickListener(new ClearPasswordClickListener(this));
		view("oasisgames_sdk_login_login_view_usernames_flag").setOnClickListener(new ShowUserListClickListener(this));
		view("oasisgames_sdk_login_login_view_login").setOnClickListener(new LoginButtonClickListener(this));
		view("oasisgames_sdk_login_login_view_forgetpw").setOnClickListener(new ForgetPasswordClickListener(this));
		view("oasisgames_sdk_login_login_view_other").setOnClickListener(new BackToLoginListener(this));

		et_regist_u = (EditText) view("oasisgames_sdk_login_register_view_username");
		et_regist_p = (EditText) view("oasisgames_sdk_login_register_view_password");
		tv_regist_clean_u = view("oasisgames_sdk_login_register_view_username_clean");
		tv_regist_clean_p = view("oasisgames_sdk_login_register_view_password_clean");
		et_regist_u.addTextChangedListener(new RegistUsernameWatcher(this));
		et_regist_p.addTextChangedListener(new RegistPasswordWatcher(this));
		tv_regist_clean_u.setOnClickListener(new RegistUsernameClearListener(this));
		tv_regist_clean_p.setOnClickListener(new RegistPasswordClearListener(this));
		view("oasisgames_sdk_login_register_view_rule").setOnClickListener(new PopUserRuleListener(this));
		view("oasisgames_sdk_login_register_view_register").setOnClickListener(new RegisterButtonClickListener(this));

		historylistView = (LoginHistoryListView) view("oasisgames_sdk_login_history_list");
		historylistView.setOnLoadListener(new HistoryLoadListener(this));
		historylistView.setOnItemClickListener(new HistoryItemClickListener(this));
		View roles = getLayoutInflater().inflate(BaseUtils.getResourceId("layout", "oasisgames_sdk_login_history_role"), null);
		history_roleinfo_list = roles.findViewById(id("oasisgames_sdk_login_history_role_list"));
		roles.findViewById(id("oasisgames_sdk_login_history_role_close")).setOnClickListener(new HistoryRolePopupDismissListener(this));
		history_popwin_role = new PopupWindow(roles, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		view("oasisgames_sdk_login_notice_reauthor").setOnClickListener(new ReauthorListener(this));
		view("oasisgames_sdk_login_notice_exchange").setOnClickListener(new ExchangeLoginListener(this));
		view("oasisgames_sdk_login_notice_app").setOnClickListener(new OpenOtherAppListener(this));
		view("oasisgames_sdk_login_notice_exit").setOnClickListener(new ExitGameListener(this));
	}

	/** Shows the page of the type and puts it on UITypeRank (in place of the same page, or of the loading page 9). */
	void showViewByUIType(int type) {
		int top = UITypeRank.size() - 1;
		if (top >= 0 && (UITypeRank.get(top) == type || UITypeRank.get(top) == 9)) {
			UITypeRank.remove(top);
		}
		UITypeRank.add(type);
		uiType = type;
		setWaitScreen(type == 9);
		show("oasisgames_sdk_login_style_selector", type == -1);
		show("oasisgames_sdk_login_login_view", type == 0 || type == 7);
		show("oasisgames_sdk_login_register_view", type == 1);
		show("oasisgames_sdk_login_history_empty", type == 4);
		show("oasisgames_sdk_login_notice_view", type == 6);
		show("oasisgames_sdk_login_history_view", type == 8 || type == 9);
		if (type == -1) {
			show("oasisgames_sdk_login_style_selector_notice_layout", true);
			show("oasisgames_sdk_login_style_selector_type", true);
		} else if (type == 0 || type == 7) {
			show("oasisgames_sdk_login_login_view_back", type == 0 && showback);
			show("oasisgames_sdk_login_login_view_other", type == 7);
			et_login_u.setEnabled(type == 0);
			if (type == 7) {
				et_login_u.setText(userSelected.username);
				et_login_p.setText("");
			}
		} else if (type == 6) {
			((TextView) view("oasisgames_sdk_login_notice_text")).setText(SystemCache.currentUser.error);
			packageinfo = "facebook".equals(SystemCache.currentUser.platform) ? "com.facebook.katana" : "com.google.android.gms";
		}
	}

	private void show(String name, boolean visible) {
		view(name).setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/** Back to the page below on UITypeRank; at the bottom, asks whether to exit. */
	void back() {
		if (UITypeRank.size() > 1) {
			UITypeRank.remove(UITypeRank.size() - 1);
			showViewByUIType(UITypeRank.get(UITypeRank.size() - 1));
		} else {
			BaseUtils.showExitDialog(this, getString(BaseUtils.getResourceId("string", "oasisgames_sdk_login_exit_notice")));
		}
	}

	@Override
	public void onBackPressed() {
		back();
	}

	void buttonOnClick(View v) {
		int id = v.getId();
		if (id == id("oasisgames_sdk_login_style_selector_oas")) {
			showViewByUIType(0);
		} else if (id == id("oasisgames_sdk_login_style_selector_register")) {
			showViewByUIType(1);
		} else if (id == id("oasisgames_sdk_login_style_selector_facebook")) {
			userSelected = null;
			loginByFacebook();
		} else if (id == id("oasisgames_sdk_login_style_selector_google")) {
			userSelected = null;
			loginByGoogle();
		} else if (id == id("oasisgames_sdk_login_style_selector_history")) {
			recentUserList = null;
			historyAdapter = null;
			showViewByUIType(9);
			getHistoryLoginInfo(1);
		} else if (id == id("oasisgames_sdk_login_login_view_login")) {
			username = et_login_u.getText().toString().trim();
			password = et_login_p.getText().toString();
			if (checkInput()) {
				autoLogin = false;
				setWaitScreen(true);
				new Thread(new LoginWithOasRunnable(this)).start();
			}
		} else if (id == id("oasisgames_sdk_login_register_view_register")) {
			username = et_regist_u.getText().toString().trim();
			password = et_regist_p.getText().toString();
			if (checkInput()) {
				autoLogin = false;
				setWaitScreen(true);
				new Thread(new VerifyAccountRunnable(this)).start();
			}
		} else if ("facebook".equals(userSelected.platform)) {
			// re-authorise, or a role chosen in the history: the chosen user's way again
			FacebookUtils.logout();
			loginByFacebook();
		} else {
			loginByGoogle();
		}
	}

	private boolean checkInput() {
		if (TextUtils.isEmpty(username)) {
			toast("oasisgames_sdk_login_notice_username_empty");
			return false;
		}
		if (TextUtils.isEmpty(password)) {
			toast("oasisgames_sdk_login_notice_password_empty");
			return false;
		}
		return true;
	}

	private void toast(String name) {
		Toast.makeText(this, BaseUtils.getResourceId("string", name), Toast.LENGTH_SHORT).show();
	}

	/** Logs the saved login in again (HttpService.loginCombine type 1). */
	void loginByAuto() {
		autoLogin = true;
		setWaitScreen(true);
		new Thread(new AutoLoginRunnable(this)).start();
	}

	private void loginByFacebook() {
		autoLogin = false;
		setWaitScreen(true);
		if (FacebookUtils.isLoggedIn()) {
			loginByFBHttp();
		} else {
			FacebookUtils.login(this);
		}
	}

	void loginByFBHttp() {
		new Thread(new FacebookLoginRunnable(this)).start();
	}

	public void onSuccess(LoginResult result) {
		GraphRequest.newMeRequest(result.getAccessToken(), new FacebookProfileCallback(this)).executeAsync();
	}

	public void onCancel() {
		setWaitScreen(false);
	}

	public void onError(FacebookException e) {
		myHandler.sendEmptyMessage(5);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		FacebookUtils.onActivityResult(requestCode, resultCode, data);
	}

	/** Signs in to Google (the Google account signed in before is signed out first), then gets a token for it. */
	private void loginByGoogle() {
		autoLogin = false;
		setWaitScreen(true);
		if (googleApiClient == null) {
			googleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).addApi(Plus.API).build();
		}
		if (googleApiClient.isConnected()) {
			Plus.AccountApi.revokeAccessAndDisconnect(googleApiClient).setResultCallback(new StatusResultCallback(myHandler));
		}
		googleApiClient.connect();
	}

	public void onConnected(Bundle connectionHint) {
		new Thread(new GoogleTokenRunnable(this, Plus.AccountApi.getAccountName(googleApiClient),
				new MyGoogleLoginCallback(), Plus.PeopleApi.getCurrentPerson(googleApiClient))).start();
	}

	public void onConnectionSuspended(int cause) {
		setWaitScreen(false);
	}

	/** The Google token's answer (GoogleTokenRunnable): logs in with it on the same thread. */
	class MyGoogleLoginCallback {
		void success(Person person, String email, String token) {
			new GoogleLoginRunnable(OasisSdkLoginActivity.this, email, token, person.getDisplayName()).run();
		}

		void exception(Exception e) {
			myHandler.sendEmptyMessage(5);
		}
	}

	/** Asks the server for a page of the users recently logged in (RecentUserCallback). */
	void getHistoryLoginInfo(int page) {
		HttpService.getInstance().getRecentUsers(page, new RecentUserCallback(this));
	}

	/** The saved OAS accounts under the account field; one chosen fills the account and its password. */
	void popUserListWindow() {
		List<String> names = new ArrayList<String>();
		for (MemberBaseInfo user : listUsersLogined) {
			names.add(user.username);
		}
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View item, int position, long rowId) {
				et_login_u.setText(listUsersLogined.get(position).username);
				et_login_p.setText(listUsersLogined.get(position).password);
				pupWindow.dismiss();
			}
		});
		pupWindow = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		pupWindow.setOnDismissListener(new UsernamesFlagDismissListener(this));
		view("oasisgames_sdk_login_login_view_usernames_flag").setBackgroundResource(
				BaseUtils.getResourceId("drawable", "oasisgames_sdk_common_flag_up"));
		pupWindow.showAsDropDown(et_login_u);
	}

	/** The user agreement, a web page in a dialog. */
	void popUserRule() {
		View view = getLayoutInflater().inflate(BaseUtils.getResourceId("layout", "oasisgames_sdk_login_rule"), null);
		AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
		WebView web = view.findViewById(id("oasisgames_sdk_login_rule_web"));
		web.setWebViewClient(new RuleWebViewClient(this));
		view.findViewById(id("oasisgames_sdk_login_rule_close")).setOnClickListener(new DialogDismissClickListener(this, dialog));
		dialog.setOnDismissListener(new CloseRulePageDismissListener(this));
		isCloseRulePage = false;
		dialog.show();
		web.loadUrl(BaseUtils.getServerUrl() + "page/userRule");
	}

	/** Offers the web page that resets the password (OasisSdkWebActivity). */
	void onClickForgetpw(View view) {
		AlertDialog dialog = showDialog(string("oasisgames_sdk_login_forgetpw_notice"), "oasisgames_sdk_login_open_page",
				"oasisgames_sdk_common_cancel", null);
		onDialogButton(dialog, "sure", new WebPageClickListener(this, dialog));
		onDialogButton(dialog, "cancel", new DialogDismissClickListener(this, dialog));
	}

	/** Opens the app of the package, or its page in the store when it is not installed. */
	static void openOtherApp(String packageName, Context context) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		}
		context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	/** The game gets the user signed in now (reloadGame). */
	void checkUserType() {
		SystemCache.previousUser = null;
		SystemCache.platformInterface.reloadGame(SystemCache.currentUser);
	}

	/** Left without a user (SystemCache.isExiting): the game gets none. */
	@Override
	public void finish() {
		if (SystemCache.isExiting) {
			SystemCache.isExiting = false;
			SystemCache.platformInterface.reloadGame(null);
		}
		super.finish();
	}

	private String string(String name) {
		return getString(BaseUtils.getResourceId("string", name));
	}

	/** Shows a dialog of the layout oasisgames_sdk_common_dialog: the text, and the buttons of these texts (no cancel: none). */
	private AlertDialog showDialog(String text, String sure, String cancel, DialogInterface.OnDismissListener dismiss) {
		View view = getLayoutInflater().inflate(BaseUtils.getResourceId("layout", "oasisgames_sdk_common_dialog"), null);
		((TextView) view.findViewById(id("oasisgames_sdk_common_dialog_text"))).setText(text);
		((Button) view.findViewById(id("oasisgames_sdk_common_dialog_sure"))).setText(string(sure));
		Button cancelButton = view.findViewById(id("oasisgames_sdk_common_dialog_cancel"));
		if (cancel == null) {
			cancelButton.setVisibility(View.GONE);
		} else {
			cancelButton.setText(string(cancel));
		}
		AlertDialog dialog = new AlertDialog.Builder(this).setView(view).setCancelable(false).create();
		dialog.setOnDismissListener(dismiss);
		dialog.show();
		return dialog;
	}

	private static void onDialogButton(AlertDialog dialog, String button, View.OnClickListener listener) {
		dialog.findViewById(id("oasisgames_sdk_common_dialog_" + button)).setOnClickListener(listener);
	}

	private List<MemberBaseInfo> loadUsersLogined() {
		List<MemberBaseInfo> users = new ArrayList<MemberBaseInfo>();
		String saved = BaseUtils.getPreference(USERS);
		try {
			JSONArray list = new JSONArray(saved.length() == 0 ? "[]" : saved);
			if (SystemCache.sessionToken == null) { // a new run: the passwords are under the last session's key
				String last = BaseUtils.getPreference("currentuserinfos");
				JSONObject session = new JSONObject(last.length() == 0 ? "{}" : last);
				SystemCache.sessionToken = session.optString("token");
				SystemCache.loginAccount = session.optString("username");
			}
			for (int i = 0; i < list.length(); i++) {
				MemberBaseInfo user = new MemberBaseInfo();
				user.username = list.getJSONObject(i).getString("username");
				user.password = AESUtils.decrypt(list.getJSONObject(i).getString("password"));
				users.add(user);
			}
		} catch (JSONException e) {
			BaseUtils.logError(TAG, "saved accounts: " + e.getMessage());
		}
		return users;
	}

	/**
	 * The OAS account that logged in with its password goes first in the saved accounts. The passwords' key is the
	 * session's (AESUtils): all of them are encrypted again with the new session's.
	 */
	private void saveUserLogined() {
		MemberBaseInfo user = (MemberBaseInfo) SystemCache.currentUser;
		if (MemberBaseInfo.USER_OASIS.equals(user.platform) && user.password != null) {
			for (Iterator<MemberBaseInfo> it = listUsersLogined.iterator(); it.hasNext(); ) {
				if (it.next().username.equals(user.username)) {
					it.remove();
				}
			}
			listUsersLogined.add(0, user);
		}
		JSONArray list = new JSONArray();
		try {
			for (MemberBaseInfo saved : listUsersLogined) {
				list.put(new JSONObject().put("username", saved.username).put("password", AESUtils.encrypt(saved.password)));
			}
		} catch (JSONException e) {
			BaseUtils.logError(TAG, "saved accounts: " + e.getMessage());
		}
		BaseUtils.setPreference(USERS, list.toString());
	}

	/** 1 when the saved login (the auto login's) is a Facebook or Google one, else 0. */
	private static int savedUserType() {
		try {
			return MemberBaseInfo.USER_OASIS.equals(new JSONObject(BaseUtils.getPreference("currentuserinfos")).optString("platform")) ? 0 : 1;
		} catch (JSONException e) {
			return 1;
		}
	}

	/**
	 * Logged in: a notice of the server's shows the notice page; an auto login asks whether to change the user; a new
	 * account says it is registered; a Facebook or Google user is offered to bind an OAS account; each then closes.
	 */
	private void loginSucceeded() {
		setWaitScreen(false);
		saveUserLogined();
		UserInfo user = SystemCache.currentUser;
		AlertDialog dialog;
		if (!TextUtils.isEmpty(user.error)) {
			showViewByUIType(6);
		} else if (autoLogin) {
			changUserCheckType = 0;
			dialog = showDialog(getString(BaseUtils.getResourceId("string", "oasisgames_sdk_login_changeuser_notice"), user.username),
					"oasisgames_sdk_login_change_user", "oasisgames_sdk_login_enter_game", new CheckTypeDismissListener(this));
			onDialogButton(dialog, "sure", new ChangeUserCheckListener(this, dialog));
			onDialogButton(dialog, "cancel", new DialogDismissClickListener(this, dialog));
		} else if (registered) {
			checkUserType();
			dialog = showDialog(getString(BaseUtils.getResourceId("string", "oasisgames_sdk_login_regist_success"), user.username),
					"oasisgames_sdk_common_ok", null, new FinishOnDismissListener(this));
			onDialogButton(dialog, "sure", new DialogDismissClickListener(this, dialog));
		} else if (MemberBaseInfo.USER_OASIS.equals(user.platform)) {
			checkUserType();
			finish();
		} else {
			checkUserType();
			dialog = showDialog(string("oasisgames_sdk_login_bind_notice"), "oasisgames_sdk_login_bind",
					"oasisgames_sdk_common_later", new FinishActivityOnDismissListener(this));
			onDialogButton(dialog, "sure", new BindAccountClickListener(this, dialog));
			onDialogButton(dialog, "cancel", new DialogDismissClickListener(this, dialog));
		}
		registered = false;
	}

	/** The login failed (3: refused, 5: no answer): an auto login asks how to go on, else a message says why. */
	private void loginFailed(int code) {
		setWaitScreen(false);
		registered = false;
		if (autoLogin) {
			autoLogin = false;
			AlertDialog dialog = showDialog(string("oasisgames_sdk_login_auto_error"), "oasisgames_sdk_common_exit",
					"oasisgames_sdk_login_other_way", new AutoLoginExceptionDismissListener(this, code == 5 ? 1 : 0, savedUserType()));
			onDialogButton(dialog, "sure", new ExceptionHandlerConfirmClickListener(this, dialog));
			onDialogButton(dialog, "cancel", new DialogDismissClickListener(this, dialog));
		} else {
			toast(code == 5 ? "oasisgames_sdk_error_exception"
					: uiType == 1 ? "oasisgames_sdk_regist_error_exist" : "oasisgames_sdk_login_error_data");
		}
	}

	/** A page of the history came (RecentUserCallback): the list shows it, and pages on while there are more. */
	private void historyLoaded() {
		if (historyAdapter == null) {
			historyAdapter = new LoginHistoryListAdapter(this, recentUserList.recentUser, recentUserList.pageCount, historylistView);
			historylistView.setAdapter(historyAdapter);
		} else {
			historyAdapter.notifyDataSetChanged();
		}
		historylistView.setLoadComplete(recentUserList.isEnd());
	}

	class MyHandler extends Handler {
		MyHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					loginSucceeded();
					break;
				case 3:
				case 5:
					loginFailed(msg.what);
					break;
				case 10:
					registered = true;
					new Thread(new LoginWithOasRunnable(OasisSdkLoginActivity.this)).start();
					break;
				case 105:
					historyLoaded();
					break;
				default:
					break;
			}
		}
	}
}

/*
 * Adapts the game protocol interfaces to OASISPlatform calls. The game drives it through init,
 * login, pay, eventHappen and the lifecycle hooks, and the platform answers through the inner
 * OasisInterfaceImpl, which passes results to the stored login and pay listeners. init must run
 * first, because it stores the activity used by the float button, tracking and lifecycle calls and
 * registers the callback object. Login state is kept across callbacks in loginRequested and
 * lastUid, so that an account change the game did not ask for can be reported to the fusions
 * handler.
 */
package com.renlara.achievemodule;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.lannorio.sdk.OASISPlatform;
import com.lannorio.sdk.OASISPlatformConstant;
import com.lannorio.sdk.OASISPlatformInterface;
import com.lannorio.sdk.OasisCallback;
import com.lannorio.sdk.base.entity.FBPageInfo;
import com.lannorio.sdk.base.entity.FriendInfo;
import com.lannorio.sdk.base.entity.UserInfo;
import com.renlara.protocol.bean.Product;
import com.renlara.protocol.bean.Role;
import com.renlara.protocol.function.Login;
import com.renlara.protocol.function.PayForProduct;
import com.renlara.protocol.fusions.Ability;
import com.renlara.protocol.fusions.Handler;
import com.renlara.protocol.listener.InitListener;
import com.renlara.protocol.listener.LoginListener;
import com.renlara.protocol.listener.PayListener;
import com.renlara.protocol.relay.GameEvent;
import com.renlara.protocol.relay.GetFusionsHandler;
import com.renlara.protocol.relay.Init;
import com.renlara.protocol.relay.LifeCycle;
import com.renlara.protocol.ui.FloatButton;

import java.util.Locale;
import java.util.Map;

public class AchieveSDK implements Init.v1,
		LifeCycle.v1, GameEvent.v1,Login.v1,
GetFusionsHandler,FloatButton.v1,PayForProduct.v1{

	/**
	 * Set by init and replaced by each login call; the lifecycle, float button and event-tracking
	 * calls all use this stored value rather than an argument.
	 */
	private Activity activity;
	private InitListener.v1 initListener;
	private LoginListener.v1 loginListener;
	private PayListener.v1 payListener;
	private Handler fusionsHandler;
	/**
	 * True from a login call until the next reloadGame callback, which clears it; lets reloadGame
	 * tell a requested login from one the platform started itself.
	 */
	private boolean loginRequested;
	/**
	 * Uid of the last successful login, null until the first one; compared in reloadGame to detect
	 * an account switch.
	 */
	private String lastUid;

	@Override
	public void showFloatButton() {
		 OASISPlatform.showMenu(activity, 1, true);
	}

	@Override
	public void hideFloatButton() {
		OASISPlatform.showMenu(activity, 1, false);
	}
	
	/**
	 * Registers the callback object before the tracking and language calls, then reports success
	 * to the listener synchronously; there is no failure path.
	 */
	@Override
	public void init(Activity activity, Map<String, String> config, InitListener.v1 listener) {
		this.activity=activity;
		this.initListener = listener;
		OASISPlatform.init(activity);
        OASISPlatform.setOASISPlatformInterfaceImpl(new OasisInterfaceImpl());
        OASISPlatform.trackOnCreate(activity);
		// getLanguage gives a lowercase code such as "de" for a German locale; a code not in this
		// chain sets no language here.
		String language = Locale.getDefault().getLanguage();
		if ("zh".equalsIgnoreCase(language)) {
			OASISPlatform.setLanguage(FacebookSdk.getApplicationContext(), OASISPlatformConstant.Language.ZH);
		} else if ("pt".equalsIgnoreCase(language)) {
			OASISPlatform.setLanguage(FacebookSdk.getApplicationContext(), OASISPlatformConstant.Language.PT);
		} else if ("tr".equalsIgnoreCase(language)) {
			OASISPlatform.setLanguage(FacebookSdk.getApplicationContext(), OASISPlatformConstant.Language.TR);
		} else if ("es".equalsIgnoreCase(language)) {
			OASISPlatform.setLanguage(FacebookSdk.getApplicationContext(), OASISPlatformConstant.Language.ES);
		} else if ("pl".equalsIgnoreCase(language)) {
			OASISPlatform.setLanguage(FacebookSdk.getApplicationContext(), OASISPlatformConstant.Language.PL);
		} else if ("nl".equalsIgnoreCase(language)) {
			OASISPlatform.setLanguage(FacebookSdk.getApplicationContext(), OASISPlatformConstant.Language.NL);
		} else if ("sv".equalsIgnoreCase(language)) {
			OASISPlatform.setLanguage(FacebookSdk.getApplicationContext(), OASISPlatformConstant.Language.SV);
		} else if ("de".equalsIgnoreCase(language)) {
			OASISPlatform.setLanguage(FacebookSdk.getApplicationContext(), OASISPlatformConstant.Language.DE);
		} else if ("el".equalsIgnoreCase(language)) {
			OASISPlatform.setLanguage(FacebookSdk.getApplicationContext(), OASISPlatformConstant.Language.EL);
		} else if ("en".equalsIgnoreCase(language)) {
			OASISPlatform.setLanguage(FacebookSdk.getApplicationContext(), OASISPlatformConstant.Language.EN);
		} else if ("ru".equalsIgnoreCase(language)) {
			OASISPlatform.setLanguage(FacebookSdk.getApplicationContext(), OASISPlatformConstant.Language.RU);
		} else if ("it".equalsIgnoreCase(language)) {
			OASISPlatform.setLanguage(FacebookSdk.getApplicationContext(), OASISPlatformConstant.Language.IT);
		} else if ("fr".equalsIgnoreCase(language)) {
			OASISPlatform.setLanguage(FacebookSdk.getApplicationContext(), OASISPlatformConstant.Language.FR);
		} else if ("ko".equalsIgnoreCase(language)) {
			OASISPlatform.setLanguage(FacebookSdk.getApplicationContext(), OASISPlatformConstant.Language.KO);
		}
		listener.onSuccess(this);
	}

	@Override
	public void setLoginListener(LoginListener.v1 listener) {
		this.loginListener = listener;
	}


	@Override
	public void setPayListener(PayListener.v1 listener) {
		this.payListener = listener;
	}


	/**
	 * Only the product id and its price reach the platform; getMoney must hold a decimal string,
	 * e.g. "4.99" becomes 4.99, otherwise parseDouble throws NumberFormatException before any page
	 * opens. The outcome arrives later in paymentCallback, not here.
	 */
	@Override
	public void pay(Activity activity, String orderNo, Product.v1 product, Role.v1 role, String extension) {
		OASISPlatform.toGoogleBillPayPage(activity, 100001, product.getId(), Double.parseDouble(product.getMoney()), orderNo);
	}

	@Override
	public void login(Activity activity, boolean autoLogin) {
		this.activity = activity;
		// Set before the platform call so that the reloadGame callback it triggers is seen as
		// requested.
		loginRequested = true;
		// true calls the platform login, false opens the switch-user flow instead.
		if(autoLogin)
		{
			OASISPlatform.login(activity, -1);
		}else
		{
			OASISPlatform.switchUser(activity);
		}
	}

	/**
	 * A null action makes the String switch throw NullPointerException; unknown actions are
	 * ignored. Tracking uses the stored activity, not the activity argument.
	 */
	@Override
	public void eventHappen(Activity activity, String action, Role.v1 role) {

		switch (action) {
		case "kEventEnterGame":
			//进入游戏
			OASISPlatform.setUserInfo(role.getServerId(), role.getServerName(), "android", role.getName(), role.getId());
			break;
		case "kEventExitGame":
			//退出游戏
			
			break;
		// Only grades 5, 10, 15 and 20 are tracked, e.g. grade "10" sends "lv10"; other grades
		// send nothing, and a non-numeric grade makes parseInt throw.
		case "kEventUpgrade":
			// 用户升级
			switch (Integer.parseInt(role.getGrade())) {
			case 5:
				OASISPlatform.trackEvent(this.activity, 1, "lv5",
						null, null);
				break;
			case 10:
				OASISPlatform.trackEvent(this.activity, 1, "lv10",
						null, null);
				break;
			case 15:
				OASISPlatform.trackEvent(this.activity, 1, "lv15",
						null, null);
				break;
			case 20:
				OASISPlatform.trackEvent(this.activity, 1, "lv20",
						null, null);
				break;

			default:
				break;
			}

			break;

		case "kEventCreateRole":
			//角色创建
			OASISPlatform.trackEvent(this.activity, 1, "lv1",
					null, null);
			break;
		default:
			break;
		}
	}
	
    /**
     * Direct pass-through; the kEventEnterGame case makes the same call from role fields with
     * "android" as the server type.
     */
    public void setUserInfo(String ServerID, String ServerName, String ServerType, String username, String roleID)
    {
    	OASISPlatform.setUserInfo(ServerID, ServerName, ServerType, username, roleID);
    }
	@Override
	public String getVersion() {
		return "1";
	}

	@Override
	public String getDisplayName() {
		return "oasis";
	}

	@Override
	public String getLogoPath() {
		return "";
	}


	@Override
	public String getName() {
		return "oasis";
	}

	/**
	 * The handler is used only in reloadGame, so it must be set before an unrequested account
	 * switch arrives.
	 */
	@Override
	public void setFusionsHandler(Handler handler) {
		this.fusionsHandler = handler;
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}


	@Override
	public void onBackPressed() {

	}


	@Override
	public void onPause() {
		OASISPlatform.trackOnPause(activity);
	}


	@Override
	public void onResume() {		
		OASISPlatform.trackOnResume(activity);
	}


	@Override
	public void onRestart() {
		OASISPlatform.trackOnRestart(activity);
	}


	@Override
	public void onStart() {
		OASISPlatform.trackOnStart(activity);
	}


	@Override
	public void onNewIntent(Intent intent) {

	}


	@Override
	public void onStop() {
		OASISPlatform.trackOnStop(activity);
	}


	@Override
	public void onDestroy() {
		OASISPlatform.trackOnDestroy(activity);
		OASISPlatform.destroy(activity);
	}
	
   
	/**
	 * Inner class so the platform callbacks can reach the outer listeners, activity and login
	 * state.
	 */
	class OasisInterfaceImpl implements OASISPlatformInterface {

		// 游戏重载方法
		@Override
		public void reloadGame(final UserInfo userInfo) {
			// A null userInfo is reported as a failed login and leaves lastUid unchanged;
			// loginListener must already be set.
			if(userInfo==null)
			{
				loginListener.onFail(AchieveSDK.this);
			}else
			{
				loginListener.onSuccess(AchieveSDK.this,userInfo.uid,userInfo.getToken(),"");
				// Flags an account change the game did not ask for: with lastUid "a", an
				// unrequested callback for "b" requests RETURN_BEFORE_LOGIN, one for "a" does not.
				// Before any login lastUid is null, so the first unrequested login also triggers
				// it.
				if (!loginRequested && !userInfo.uid.equals(lastUid)) {
					fusionsHandler.requestAction(AchieveSDK.this, Ability.RETURN_BEFORE_LOGIN);
				}
				lastUid = userInfo.uid;
			}			
			// Cleared on every callback, success or failure, so only the first callback after a
			// login call counts as requested.
			loginRequested = false;
		}


		@Override
		public void paymentCallback(String billno, int code, String message) {
			// -1 reports success and also records a revenue event; 0, 1, 2 and 11 report failure;
			// any other code calls neither listener.
			switch (code) {
			case -1:
				// 交易成功
				payListener.onSuccess(AchieveSDK.this);
				OASISPlatform.trackEvent(activity, 1, "revenue_USD", null, null);
				break;
			case 0:
			case 1:
			case 2:
			case 11:
				
				payListener.onFail(AchieveSDK.this);
				break;
			default:
			}
		}


		@Override
		public void fbRequestCallback(int action, int code, String requestID) {
			Log.d("MainActvity", "动作：" + action + "   resultCode：" + code);
			if (code == -1) {
				switch (action) {
				}
			} else {
				switch (action) {

				}
			}
		}
		
		@Override
		public void fbFriendsListCallback(final int action, final int resultCode, final FBPageInfo info) {
			// Only the success code -1 with non-null info is handled; each friend's id, name and
			// picture are printed before the Intent is filled.
			if (resultCode == -1 && info != null) {
				for (final FriendInfo user : info.data) {
					System.out.println("id=" + user.id + "  name="+ user.name+" \n "+user.picture);	
				}
				final Intent in = new Intent();
				in.putExtra("fbpageinfo", info);
				// Action 100100 maps to friendType 1 and 100101 to 2; other actions add no
				// friendType extra.
				if (action == 100100) {
					in.putExtra("friendType", 1);
				} else if (action == 100101) {
					in.putExtra("friendType", 2);
				}
			}
		}
		
		@Override
		public void getExtendValue(final OasisCallback callBack) {
			// Always answers with an empty extend value, synchronously within this call.
			final String extValue = "";
			callBack.success(extValue);
		}																												
		
	}

}

/*
 * Shows a payment page in a WebView inside an alert dialog and keeps that WebView across stop and
 * recreate. run builds the dialog and starts loading the session URL. The web view client, the
 * cancel listener and the wait task read this class's package-private fields directly. stop and
 * destroy dismiss the dialog, cancel the wait timer, save the web view state and detach the view
 * from its container, so that recreate can place the same WebView in a new container and dialog
 * and then restore its state.
 */
package c.mpayments.android.operations;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import c.mpayments.android.operation.Operation;
import c.mpayments.android.operation.OperationContext;
import c.mpayments.android.dialog.AlertDialogBuilder;
import c.mpayments.android.listener.PaymentSession;
import mpayments.android.util.Logger;
import mpayments.android.util.ResourceLoader;

import java.lang.ref.WeakReference;
import java.util.Timer;

/**
 * Object that handles showing a widget in an embedded web view.
 * 
 */
public class ShowHtmlWidgetOperation extends Operation {
	private static final String LOG_TAG = "ShowHtmlWidgetOperation";
	private static final long WAIT_DELAY_MS = 60L * 1000L; //60sec

	private static final String BROWSER_ACTION="_centili_action=browser";
	private static final String HIDE_ACTION="_centili_action=hide";
	private static final String SHOW_ACTION="_centili_action=show";
	
	/**
	 * Built once in createDialog and reused by later calls, so the loaded page and its history
	 * survive a recreate.
	 */
	WebView webView =null;
	private FrameLayout container;
	private Bundle savedState=null;
	/**
	 * Set by stop or destroy. After that, the web view client ignores page events and navigation,
	 * and a second stop or destroy only logs.
	 */
	boolean stopped=false;
	
	private Timer waitTimer = null;
	boolean waitDialogShown = false;
	/**
	 * Weak references, so stop and destroy check get() for null before using the dialog.
	 */
	WeakReference widgetDialogRef;
	WeakReference waitDialogRef = null;
	/**
	 * Set by a hide marker in the start URL or in a followed URL; while it is true, a finished
	 * page does not show the dialog.
	 */
	boolean hideOnLoad=false;
	


	/**
	 * Creates a new ShowHtmlWidgetOperation.
	 */
	public ShowHtmlWidgetOperation (OperationContext context,
			PaymentSession session) {
		super(context, session);
	}

	final void scheduleWaitDialog() {
		// A daemon timer; the task runs once, after 60000 ms, unless stop or destroy cancels the
		// timer first.
		waitTimer = new Timer(true);
		ShowHtmlWaitTimerTask task = new ShowHtmlWaitTimerTask(this);
		waitTimer.schedule(task, WAIT_DELAY_MS);
	}


	

	@SuppressLint("SetJavaScriptEnabled")
	private AlertDialogBuilder createDialog() {
		// A new container is made on each call, but the WebView is kept. The WebView must first be
		// removed from the previous container, which stop and destroy do, because a view can have
		// only one parent and addView would throw otherwise.
		container = new FrameLayout(getSession().getContext());
			
		if(webView == null) {
			webView = new WebView(getSession().getContext());
			webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			WebSettings settings = webView.getSettings();
			settings.setSupportZoom(true);
			settings.setBuiltInZoomControls(true);
			webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
			settings.setLoadsImagesAutomatically(true);
			settings.setJavaScriptCanOpenWindowsAutomatically(true);
			webView.setWebViewClient(new ShowHtmlWebViewClient(this));
			webView.getSettings().setJavaScriptEnabled(true);
			


			// a hide action in the start URL is stripped and the page is loaded hidden
			String startUrl = getSession().getSessionInfo().getUrl();
			// Example: 'p?a=1&'+HIDE_ACTION becomes 'p?a=1'; 'p?'+HIDE_ACTION+'&a=1' loses only
			// the marker and its '&', giving 'p?a=1'; a bare 'p?'+HIDE_ACTION also loses the '?',
			// giving 'p'.
			if(startUrl.contains("&"+HIDE_ACTION)) {
				startUrl=startUrl.replace("&"+HIDE_ACTION, "");
				hideOnLoad=true;
								
			}else if(startUrl.contains("?"+HIDE_ACTION)) {
				if(startUrl.contains("?"+HIDE_ACTION+"&")){
					startUrl=startUrl.replace("_centili_action=hide&", "");
				}else {
					startUrl=startUrl.replace("?_centili_action=hide", "");	
				}
				hideOnLoad=true;
			}
				
			// The URL is loaded only when the WebView is first built; on a recreate, the page
			// comes back through restoreState instead.
			webView.loadUrl(startUrl);
		}
		
		container.addView(webView);
		AlertDialogBuilder bld = new AlertDialogBuilder(getSession().getContext());
		bld.setView(container);
		new ShowHtmlHideClickListener(this,bld);
		bld.setNegativeButton(null,null);
		DialogInterface.OnCancelListener ocl = new ShowHtmlCancelListener(this);
		bld.setOnCancelListener(ocl);
		if(Build.VERSION.SDK_INT<11) {
			webView.setOnTouchListener(new TouchFocusListener(this));
		}
		return bld;

	}

	/**
	 * Builds the wait dialog but does not show it; its labels come from string resources, and
	 * ShowHtmlWaitTimerTask shows it.
	 */
	final AlertDialogBuilder createWaitDialog() {
		Logger.log("Construction wait dialog.", LOG_TAG);
		AlertDialogBuilder bld = new AlertDialogBuilder(getSession().getContext());
		bld.setPositiveButton(ResourceLoader.getString2(getSession().getContext(),
				"wait"), new WaitClickListener(this,bld));
		bld.setNegativeButton(ResourceLoader.getString2(getSession().getContext(),
				"cancel"), new CancelClickListener(this,bld));
		DialogInterface.OnCancelListener ocl = new WaitBackListener(this);
		bld.setOnCancelListener(ocl);
		bld.setTitle(ResourceLoader.getString2(getSession().getContext(),
				"continue_waiting"));
		bld.setMessage(ResourceLoader.getString2(getSession().getContext(),
				"purchase_wait"));
		return bld;
	}


	@Override
	public void stop() {
		Logger.log("Stopping.", LOG_TAG);
		if (!stopped) {
			if (widgetDialogRef != null
					&& widgetDialogRef.get() != null
					&& ((AlertDialogBuilder) (widgetDialogRef.get()))
					.isShowing()) {
				
				((AlertDialogBuilder) (widgetDialogRef.get())).dismiss();
				widgetDialogRef.clear();
				widgetDialogRef=null;
			}
			if(waitTimer!=null) {
				waitTimer.cancel();
			}
			if(webView!=null) {
				savedState=new Bundle();
				webView.saveState(savedState);
				container.removeView(webView);
			}
			stopped=true;
		} else {
			Logger.log("Already stoped.", LOG_TAG);
		}
		
	}

	@Override
	public void destroy() {
		Logger.log("Destroying.", LOG_TAG);
		
		if (!stopped) {
			if (widgetDialogRef != null
					&& widgetDialogRef.get() != null
					&& ((AlertDialogBuilder) (widgetDialogRef.get()))
					.isShowing()) {
				
				((AlertDialogBuilder) (widgetDialogRef.get())).dismiss();
				widgetDialogRef.clear();
				widgetDialogRef=null;
			}
			if(waitTimer!=null) {
				waitTimer.cancel();
			}
			if(webView!=null) {
				savedState=new Bundle();
				webView.saveState(savedState);
				container.removeView(webView);
			}
			stopped=true;
		} else {
			Logger.log("Already destroyed.", LOG_TAG);
		}
	
	}

	@Override
	public void pause() {
	
	}

	@Override
	public void resume() {
	
	
	}

	@Override
	public void recreate() {
		Logger.log("Recreating.", LOG_TAG);
		widgetDialogRef = new WeakReference(createDialog());
		((AlertDialogBuilder)widgetDialogRef.get()).show();
		if(savedState!=null) {
			Logger.log("Loading previous state...");
			webView.restoreState(savedState);
		}
		
	}

	@Override
	public void run() {
	Logger.log("Opertaion is running ...", LOG_TAG);
	// the dialog is shown once the page has finished loading
	widgetDialogRef = new WeakReference(createDialog());

	}




}

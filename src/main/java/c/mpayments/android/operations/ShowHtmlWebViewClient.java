/*
 * A web view client that checks the owner's stopped flag before every callback and steers
 * navigation by marker parameters in the URL. A finished page shows the widget dialog unless a
 * hide marker asked for hidden loading, and a load error is reported as failure. Each followed
 * link is rewritten here: a browser marker sends the stripped URL to an external activity, while
 * hide and show markers set the owner's hideOnLoad flag, which the next onPageFinished reads.
 */
package c.mpayments.android.operations;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import c.mpayments.android.dialog.AlertDialogBuilder;
import mpayments.android.util.Logger;

class ShowHtmlWebViewClient extends WebViewClient {
	final ShowHtmlWidgetOperation owner;

	ShowHtmlWebViewClient(ShowHtmlWidgetOperation owner) {
		super();
		this.owner=owner;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if(!owner.stopped) {
			Logger.log("Web page loading FINISHED", "ShowHtmlWidgetOperation");
			
			// hideOnLoad stays set until a show marker clears it, so later pages also load without
			// showing the dialog.
			if (owner.hideOnLoad) {
				Logger.log("Hide web page: \"" + url + "\"", "ShowHtmlWidgetOperation");
			}else {
				((AlertDialogBuilder) (owner.widgetDialogRef.get())).show();
			}
		
		}
	}
	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		if(!owner.stopped) {
			Logger.log(
					"Receive an error code: " + errorCode + " - " + description,"ShowHtmlWidgetOperation");
			if (owner.getCallback() != null) {
				owner.getCallback().onFailure();
			}
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if(!owner.stopped) {
			Logger.log("URL: " + url, "ShowHtmlWidgetOperation");

			// The '&' form is tested first. For a '?' marker followed by more parameters, only the
			// marker and its trailing '&' are removed and the '?' is kept, so '?MARK&a=1' becomes
			// '?a=1'. A bare '?MARK' is dropped together with its '?'.
			if(url.contains("&_centili_action=browser")) {
				url=url.replace("&_centili_action=browser", "");
				Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
				owner.getSession().getContext() .startActivity(i);
				return true;
			}else if(url.contains("?_centili_action=browser")) {
				if(url.contains("?_centili_action=browser&")){
					url=url.replace("_centili_action=browser&", "");
				}else {
					url=url.replace("?_centili_action=browser", "");	
				}
				Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
				owner.getSession().getContext() .startActivity(i);
				return true;
			}else if(url.contains("&_centili_action=hide")) {
				url=url.replace("&_centili_action=hide", "");
				owner.hideOnLoad=true;
			}else if(url.contains("?_centili_action=hide")) {
				
				if(url.contains("?_centili_action=hide&")){
					url=url.replace("_centili_action=hide&", "");
				}else {
					url=url.replace("?_centili_action=hide", "");	
				}
				owner.hideOnLoad=true;
			}else if(url.contains("?_centili_action=show")) {
				if(url.contains("?_centili_action=show&")){
					url=url.replace("_centili_action=show&", "");
				}else {
					url=url.replace("?_centili_action=show", "");	
				}
				owner.hideOnLoad=false;
			}
				
			view.loadUrl(url);
			
		}
				
		// Returning true tells the WebView that the client handled the URL: it was loaded above,
		// opened externally, or, after stop, ignored.
		return true;
	}
}

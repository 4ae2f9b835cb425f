/*
 * Web client for the rule page that keeps every link inside this WebView and drives the activity's
 * wait screen: shown when a page starts unless the rule page is marked closed, and hidden when any
 * page finishes.
 */
package com.lannorio.sdk.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class RuleWebViewClient extends WebViewClient {
    final OasisSdkLoginActivity activity;

    RuleWebViewClient(OasisSdkLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        // Returning true after loadUrl tells the WebView the URL was handled here, so no outside
        // browser opens.
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.setWaitScreen(false);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (!activity.isCloseRulePage)
            activity.setWaitScreen(true);
        super.onPageStarted(view, url, favicon);
    }
}

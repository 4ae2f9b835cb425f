package com.lannorio.sdk.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lannorio.sdk.base.utils.BaseUtils;

/**
 * The OAS web pages, by the extra "type": 1 the page that resets a forgotten password.
 */
public class OasisSdkWebActivity extends OasisSdkBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				setWaitScreen(false);
			}
		});
		if (getIntent().getIntExtra("type", 0) == 1) {
			setWaitScreen(true);
			webView.loadUrl(BaseUtils.getServerUrl() + "page/forgetPassword");
		}
	}
}

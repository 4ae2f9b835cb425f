package com.lannorio.sdk.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The base of the OAS screens: a waiting layer over the page (setWaitScreen) and whether the page is closing.
 */
public class OasisSdkBasesActivity extends Activity {
	private View waitScreen;
	private boolean pageClose = false;

	/** Shows or hides the waiting layer: a spinner over the page that takes its touches. */
	public void setWaitScreen(boolean show) {
		if (waitScreen == null) {
			FrameLayout layer = new FrameLayout(this);
			layer.setClickable(true);
			layer.addView(new ProgressBar(this), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
			addContentView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			waitScreen = layer;
		}
		waitScreen.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/** Whether the page is closing: finish() was called or it is destroyed. */
	public boolean isPageClose() {
		return pageClose;
	}

	@Override
	public void finish() {
		pageClose = true;
		super.finish();
	}

	@Override
	protected void onDestroy() {
		pageClose = true;
		super.onDestroy();
	}
}

/*
 * Base activity that applies the cached screen orientation right after the parent's onCreate runs.
 */
package com.lannorio.sdk.activity;

import android.os.Bundle;

import com.lannorio.sdk.base.utils.SystemCache;

public class OasisSdkBaseActivity extends OasisSdkBasesActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(SystemCache.screenOrientation);
	}

}

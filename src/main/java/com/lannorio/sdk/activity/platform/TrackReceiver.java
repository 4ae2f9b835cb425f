/*
 * Passes each install-referrer broadcast to the Google Ads receiver and then to the Adjust
 * receiver. It then URL-decodes the referrer extra and stores it in PhoneInfo. When the extra is
 * absent, nothing is stored.
 */
package com.lannorio.sdk.activity.platform;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.adjust.sdk.AdjustReferrerReceiver;
import com.google.ads.conversiontracking.InstallReceiver;
import com.lannorio.sdk.base.entity.PhoneInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class TrackReceiver extends BroadcastReceiver 
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		InstallReceiver receiverGoogleAds = new InstallReceiver();
		receiverGoogleAds.onReceive(context, intent);

		AdjustReferrerReceiver receiverAdjust = new AdjustReferrerReceiver();
		receiverAdjust.onReceive(context, intent);

		String referrer = intent.getStringExtra("referrer");
		if (referrer != null) {
			try {
				referrer = URLDecoder.decode(referrer, "UTF-8");
			} catch (UnsupportedEncodingException | IllegalArgumentException e) {
				// A referrer that cannot be decoded, such as one with a bad % escape, is stored as
				// "malformed" rather than dropped.
				referrer = "malformed";
			}
			PhoneInfo.instance().setReferrer(referrer);
			
		}
	}
}

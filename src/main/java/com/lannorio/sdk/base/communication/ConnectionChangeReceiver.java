/*
 * Handles connectivity broadcasts on a new thread so that the network check and HTTP calls stay
 * off the main thread. Nothing happens unless SystemCache.isEnabled is set. When it is set, the
 * receiver may reconnect and reload the game, reloads the value cache if it is null or empty, and
 * finally hands off to BaseUtils.handleNetworkChange.
 */
package com.lannorio.sdk.base.communication;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lannorio.sdk.base.service.HttpService;
import com.lannorio.sdk.base.utils.BaseUtils;
import com.lannorio.sdk.base.utils.SystemCache;

public class ConnectionChangeReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(final Context context, Intent intent)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				BaseUtils.checkNetwork(context);

				if (SystemCache.isEnabled == true)
				{
					if (BaseUtils.isReconnecting() == false
							&& BaseUtils.isNetworkConnected() == false && SystemCache.loginUser!=null) {
						try {
							HttpService.getInstance().reconnect(null);
							((Activity) context).runOnUiThread(new Runnable() {
								@Override
								public void run() 
								{
									// Reload the game once the connection is back
									if (BaseUtils.isNetworkConnected()) 
									{
										SystemCache.loginUser = null;
										SystemCache.platformInterface.reloadGame(SystemCache.currentUser);
									}
								}
							});
						} catch (Exception e) {}
					}
				}

				if (SystemCache.isEnabled == true
						&& (SystemCache.valueCache == null || SystemCache.valueCache
								.isEmpty()))
				{
					try
					{
						HttpService.loadValueCache();
					} catch (Exception e) {}
				}
				
				if (SystemCache.isEnabled == true) {
					BaseUtils.handleNetworkChange();
				}
			}
		}).start();
	}
}

/*
 * Handles a notification tap by starting the app only when none of its processes is in the
 * foreground. It scans the running processes for one named exactly like the package with
 * foreground importance. If none matches, or the list is null, it starts the package's launch
 * intent with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.lannorio.sdk.base.communication;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.List;

public class NotificationClickReceiver extends BroadcastReceiver 
{
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		String packageNameRegister = context.getPackageName();

		PackageManager pm = context.getPackageManager();
		boolean isAppRunning = false;
		ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
	    List<RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
	    if (procInfos != null)
	    {
	    	for (RunningAppProcessInfo fgAppProcessInfo : procInfos)
	    	if (fgAppProcessInfo != null) 
	    	{
	    	    // The name must equal the package exactly, so a secondary process such as
	    	    // "pkg:remote" never counts.
	    	    if (fgAppProcessInfo.processName.equals(packageNameRegister) && fgAppProcessInfo.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) 
	    	    {
	    	        isAppRunning = true;
	    	    }
	    	}
	    }
	    if (!isAppRunning)
	    {
	    	Intent mIntent = pm.getLaunchIntentForPackage(packageNameRegister);
	    	mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    	context.startActivity(mIntent);
	    }
	}

}

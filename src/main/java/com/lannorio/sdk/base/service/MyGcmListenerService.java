/*
 * Turns each incoming GCM message into a system notification whose title is the app's label and
 * whose text is the bundle's "message" value, shown in full through a big-text style. Tapping it
 * sends a one-shot broadcast to NotificationClickReceiver carrying every extra of the received
 * bundle, so the receiver gets the same data the push delivered.
 */
package com.lannorio.sdk.base.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;
import com.lannorio.sdk.base.communication.NotificationClickReceiver;

public class MyGcmListenerService extends GcmListenerService
{
  public void onMessageReceived(String from, Bundle data)
  {
    // The current time in milliseconds, cut to an int, is both the notification id and the
    // PendingIntent request code. Each push therefore gets its own notification and its own
    // PendingIntent instead of replacing an earlier one. Two pushes within the same millisecond
    // would share one.
    int notificationId = (int)System.currentTimeMillis();
    String message = data.getString("message");
    String packageName = getPackageName();
    PackageManager packageManager = getPackageManager();
    Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    ApplicationInfo applicationInfo;
      try {
          // If looking up this package fails, the context's own ApplicationInfo is used instead,
          // so a label and an icon can still be read.
          applicationInfo = packageManager.getApplicationInfo(packageName, 0);
      } catch (PackageManager.NameNotFoundException e) {
          e.printStackTrace();
          applicationInfo = getApplicationInfo();
      }
        String appLabel = (String)packageManager.getApplicationLabel(applicationInfo);
    int icon = applicationInfo.icon;
      Intent intent = new Intent(this, NotificationClickReceiver.class);
      intent.putExtras(data);
      PendingIntent contentIntent = PendingIntent.getBroadcast
              (getApplicationContext(),
                      notificationId, intent,
                      PendingIntent.FLAG_ONE_SHOT);

      Context context = getApplicationContext();
      NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
      bigTextStyle.bigText(message);
      bigTextStyle.setBigContentTitle(appLabel);
      NotificationCompat.Builder notificationCompatBuilder =
              new NotificationCompat.Builder(context)
                      .setSmallIcon(icon)
                      .setContentTitle(appLabel)
                      .setContentText(message)
                      .setAutoCancel(true)
                      .setSound(soundUri)
                      .setContentIntent(contentIntent)
                      .setStyle(bigTextStyle);
      NotificationManager notificationManager =
              (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
      notificationManager.notify(/* ID of notification */ notificationId, notificationCompatBuilder.build());
  }
}

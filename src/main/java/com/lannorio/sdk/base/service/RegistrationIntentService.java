package com.lannorio.sdk.base.service;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.lannorio.sdk.base.utils.BaseUtils;

/**
 * Started by MyInstanceIDListenerService when the push token changes: gets the token for the sender
 * (string gcm_defaultSenderId) from the instance-id service and sends it to the OAS server.
 */
public class RegistrationIntentService extends IntentService
{
  public RegistrationIntentService()
  {
    super("RegistrationIntentService");
  }

  @Override
  protected void onHandleIntent(Intent intent)
  {
    try {
      String senderId = getString(getResources().getIdentifier("gcm_defaultSenderId", "string", getPackageName()));
      String token = InstanceID.getInstance(this).getToken(senderId, GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
      HttpService.sendPushToken(token);
    } catch (Exception e) {
      BaseUtils.logError("RegistrationIntentService", "push token not sent: " + e);
    }
  }
}

/*
 * Reacts to each instance ID token refresh by starting RegistrationIntentService, which does the
 * work; the intent carries no extras.
 */
package com.lannorio.sdk.base.service;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class MyInstanceIDListenerService extends InstanceIDListenerService
{
  public void onTokenRefresh()
  {
    Intent intent = new Intent(this, RegistrationIntentService.class);
    startService(intent);
  }
}

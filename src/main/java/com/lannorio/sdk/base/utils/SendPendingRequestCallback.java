/*
 * Callback that ignores the outcome it receives: success, fail and exception all call
 * HttpService.sendPendingRequest(null), so sending pending requests continues whatever the result.
 */
package com.lannorio.sdk.base.utils;

import com.android.base.http.CallbackResultForActivity;
import com.lannorio.sdk.base.service.HttpService;

class SendPendingRequestCallback
  implements CallbackResultForActivity
{
  public void success(Object result, String code, String message)
  {
    HttpService.sendPendingRequest(null);
  }

  public void fail(String code, String message)
  {
    HttpService.sendPendingRequest(null);
  }

  public void exception(Exception e)
  {
    HttpService.sendPendingRequest(null);
  }
}

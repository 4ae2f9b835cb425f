/*
 * Runs HttpService.syncData() and discards any OasisSdkException, so a failed sync ends silently.
 */
package com.lannorio.sdk.base.utils;

import com.lannorio.sdk.base.Exception.OasisSdkException;
import com.lannorio.sdk.base.service.HttpService;

class SyncDataRunnable
  implements Runnable
{
  public void run()
  {
    try
    {
      HttpService.syncData();
    }
    catch (OasisSdkException e)
    {
    }
  }
}

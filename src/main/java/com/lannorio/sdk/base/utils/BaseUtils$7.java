package com.lannorio.sdk.base.utils;

import com.lannorio.sdk.base.Exception.OasisSdkException;
import com.lannorio.sdk.base.service.HttpService;

class BaseUtils$7
  implements Runnable
{
  public void run()
  {
    try
    {
      HttpService.getInstance();
      HttpService.syncData();
    }
    catch (OasisSdkException e)
    {
    }
  }
}

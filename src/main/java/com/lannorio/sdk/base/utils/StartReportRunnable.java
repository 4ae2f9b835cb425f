/*
 * Prepares reporting through HttpService, then schedules a ReportTimer on the shared
 * ReportUtils.timer to run at once and every 30 seconds after that. A failed preparation is
 * printed, and scheduling still goes ahead.
 */
package com.lannorio.sdk.base.utils;

import com.lannorio.sdk.base.Exception.OasisSdkException;
import com.lannorio.sdk.base.report.ReportTimer;
import com.lannorio.sdk.base.report.ReportUtils;
import com.lannorio.sdk.base.service.HttpService;

import java.util.Timer;

class StartReportRunnable
  implements Runnable
{
  public void run()
  {
    try
    {
      HttpService.prepareReport();
    }
    catch (OasisSdkException e)
    {
      e.printStackTrace();
    }
    try
    {
      ReportUtils.timer.schedule(new ReportTimer(), 0L, 30000L);
    }
    catch (Exception e)
    {
      // schedule throws on a Timer that has been cancelled, for example, so a new Timer replaces
      // the shared one and the task is scheduled on it.
      ReportUtils.timer = new Timer();
      ReportUtils.timer.schedule(new ReportTimer(), 0L, 30000L);
    }
  }
}

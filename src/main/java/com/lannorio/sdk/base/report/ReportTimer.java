package com.lannorio.sdk.base.report;

import com.lannorio.sdk.base.service.HttpService;

import java.util.TimerTask;

/**
 * Sends the reports still pending to the OAS server.
 */
public class ReportTimer extends TimerTask {
    @Override
    public void run() {
        HttpService.sendPendingRequest(null);
    }
}

/*
 * Base record of a reported event: its kind, event name, string parameters and creation time.
 */
package com.lannorio.sdk.base.entity;

import java.util.Map;

/**
 * 上报信息类
 */
public class ReportInfo {
    /**
     * 1:adjust上报
     */
    public int type;
    public String eventName;
    public Map<String,String> params;
    public long createTime;
}

/*
 * Two static functions for event names. mapEventName turns the four kEvent names into short
 * service names and sends any other name to one fixed fallback string. normalizeEventName returns
 * the matching literal for those four names and any other argument unchanged.
 */
package com.renlara.fusion.mapping;

/**
 * 事件映射类，通过判断事件名称，传递对应服务接口支持的名称
 */
public class EventMapper {

    /**
     * Each of the four kEvent names maps to its own short name. Any other name gets the fixed
     * fallback string.
     */
    public static String mapEventName(final String eventName) {
        return eventName.equals("kEventCreateRole") ? "createRole"
                : eventName.equals("kEventEnterGame") ? "enter"
                : eventName.equals("kEventUpgrade") ? "roleUp"
                : eventName.equals("kEventExitGame") ? "exit"
                : "1WVxHfahCQ13gOR5Tsksw1m1qI3djZPp8W86NdDNb2Oo";
    }

    /**
     * 标准化 EventName
     */
    public static String normalizeEventName(String eventName) {
        // Both methods call equals on eventName, so a null argument throws NullPointerException.
        if(eventName.equals("kEventCreateRole")) {
            eventName="kEventCreateRole";
        }else if(eventName.equals("kEventEnterGame")) {
            eventName="kEventEnterGame";
        }else if(eventName.equals("kEventUpgrade")) {
            eventName="kEventUpgrade";
        }else if(eventName.equals("kEventExitGame")){
            eventName="kEventExitGame";
        }
        return eventName;
    }
}

package com.lannorio.sdk.base.entity;

/**
 * Switches the OAS server sets for this game; the floating menu is on until the server turns it off.
 */
public class ControlInfo {
    private String og_onoff_control = "1";

    public boolean getOg_onoff_control() {
        return "1".equals(og_onoff_control);
    }

    public void setOg_onoff_control(String og_onoff_control) {
        this.og_onoff_control = og_onoff_control;
    }
}

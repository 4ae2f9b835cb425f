package com.lannorio.sdk.base.entity;

import java.util.Locale;

/**
 * What the SDK knows of this device: its language, its install referrer, and whether reports may be sent.
 */
public class PhoneInfo {
    private static PhoneInfo instance;
    public String locale = Locale.getDefault().getLanguage();
    public String referrer = "";
    private boolean trackAble = true;

    public static synchronized PhoneInfo instance() {
        if (instance == null) {
            instance = new PhoneInfo();
        }
        return instance;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public boolean isTrackAble() {
        return trackAble;
    }

    public void setTrackAble(boolean trackAble) {
        this.trackAble = trackAble;
    }
}

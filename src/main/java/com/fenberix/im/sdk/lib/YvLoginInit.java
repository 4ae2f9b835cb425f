package com.fenberix.im.sdk.lib;

import android.content.Context;

/**
 * The library's start: the application context it works in.
 */
public class YvLoginInit {
    public static Context context;
}

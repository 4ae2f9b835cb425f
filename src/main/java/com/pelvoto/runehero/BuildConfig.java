package com.pelvoto.runehero;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

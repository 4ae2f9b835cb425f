package com.torveria.runehero;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}

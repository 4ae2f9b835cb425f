package com.fenberix.im.sdk.lib.config;

/**
 * Where the library keeps the files it loads: getName() is that folder.
 */
public interface ServiceMode {
    String getName();
}

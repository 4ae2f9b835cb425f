package com.lannorio.sdk;

/**
 * The game's answer to a question the SDK asks it (OASISPlatformInterface.getExtendValue).
 */
public interface OasisCallback {
    void success(String result);
}

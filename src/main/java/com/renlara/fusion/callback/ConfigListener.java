/*
 * Callback pair: one call signals that configuration is ready, the other delivers it as nested
 * string maps.
 */
package com.renlara.fusion.callback;

import java.util.Map;

public interface ConfigListener {
    public void notifyReady();
    public void notifyConfig(Map<String,Map<String,String>> config);
}

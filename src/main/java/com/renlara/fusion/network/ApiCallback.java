/*
 * Receives ApiClient results on the main thread: onData on code 0, onResult otherwise.
 */
package com.renlara.fusion.network;

import org.json.JSONObject;

public interface ApiCallback {
    /**
     * 请求失败：服务器的错误码与回复（网络错误时为 -1 与 null）
     */
    void onResult(Integer errorCode, JSONObject data);

    void onData(JSONObject data);
}

/*
 * Translates the HTTP reply to a question-log request into CallbackResultForActivity calls. Status
 * "ok" gives success with the parsed "question_info" entries, any other status gives fail, and a
 * JSON error or a Volley error gives exception.
 */
package com.lannorio.sdk.base.service;

import com.android.base.http.CallbackResultForActivity;
import com.android.base.http.OasisSdkHttpClient;
import com.mopub.volley.VolleyError;
import com.lannorio.sdk.base.Exception.OasisSdkException;
import com.lannorio.sdk.base.entity.QuestionInfoLog;
import com.lannorio.sdk.base.json.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class QuestionLogCallback
  implements OasisSdkHttpClient.Callback
{
  private final CallbackResultForActivity callback;

    QuestionLogCallback(CallbackResultForActivity callback)
  {
    this.callback = callback;
  }

  @Override
  public final void onSuccess(String json)
  {
    try
    {
        JSONObject response = new JSONObject(json);
        if ("ok".equalsIgnoreCase(response.getString("status"))) {
            List<Object> resultList;
            // A reply without "question_info" still counts as success, with an empty list instead
            // of null.
            if (response.has("question_info")) {
                resultList = JsonParser.parseObjectList(response.getString("question_info"), new QuestionInfoLog());
            } else {
                resultList = new ArrayList<Object>();
            }
            this.callback.success(resultList, "0", "success");
        } else {
            // Code "-1" marks a refusal by the server; the server's "msg" is passed on when
            // present.
            this.callback.fail("-1", response.has("msg") ? response.getString("msg") : "Not error message!");
        }
    } catch (Exception e) {
        // Bad JSON or a missing "status" key ends here as exception, whereas the question-type and
        // submit callbacks report such errors through fail.
        this.callback.exception(new OasisSdkException(e.getMessage()));
    }
  }

  @Override
  public final void onFailure(VolleyError volleyError)
  {
    this.callback.exception(new OasisSdkException(volleyError.getMessage()));
  }
}

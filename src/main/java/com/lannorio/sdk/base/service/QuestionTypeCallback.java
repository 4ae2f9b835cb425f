/*
 * Translates the reply to a question-type request. Status "ok" parses "question_type" into
 * QuestionType objects passed to success, another status gives fail with code "-1", and only a
 * Volley error becomes exception.
 */
package com.lannorio.sdk.base.service;

import com.android.base.http.CallbackResultForActivity;
import com.android.base.http.OasisSdkHttpClient;
import com.mopub.volley.VolleyError;
import com.lannorio.sdk.base.Exception.OasisSdkException;
import com.lannorio.sdk.base.entity.QuestionType;
import com.lannorio.sdk.base.json.JsonParser;

import org.json.JSONObject;

class QuestionTypeCallback
  implements OasisSdkHttpClient.Callback
{
  private final CallbackResultForActivity callback;

    QuestionTypeCallback(CallbackResultForActivity callback)
  {
    this.callback = callback;
  }

  @Override
  public final void onSuccess(String json)
  {
    try
    {
        JSONObject response = new JSONObject(json);
        if ("ok".equalsIgnoreCase(response.getString("status"))){
			// Here "question_type" is required: if it is absent, getString throws and the catch
			// reports fail rather than an empty success.
			this.callback.success(JsonParser.parseObjectList(response.getString("question_type"), new QuestionType()), "0", "success");
        } else {
            this.callback.fail("-1", response.has("msg") ? response.getString("msg") : "Not error message!");
        }
        return;
    } catch (Exception e) {
        // JSON errors are reported as fail with code "-1" and the exception's message.
        this.callback.fail("-1", e.getMessage());
    }
  }

  @Override
  public final void onFailure(VolleyError volleyError)
  {
    this.callback.exception(new OasisSdkException(volleyError.getMessage()));
  }
}

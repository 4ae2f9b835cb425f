/*
 * Callback for a Facebook Graph request that builds a Profile from the returned JSON, installs it
 * as the current profile and then continues with the activity's loginByFBHttp. The profile step is
 * skipped when the object is null, lacks "id", or has an empty id. The login call after the checks
 * runs in every case, so a failed profile lookup still proceeds to login.
 */
package com.lannorio.sdk.activity;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.lannorio.sdk.base.utils.BaseUtils;

import org.json.JSONObject;

class FacebookProfileCallback implements GraphRequest.GraphJSONObjectCallback {
    final OasisSdkLoginActivity activity;

    FacebookProfileCallback(OasisSdkLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {
        if (object != null) {
            if (object.has("id")) {
                BaseUtils.log("FACEBOOK------4", object.toString());
                String id = object.optString("id");
                if (id != null && !TextUtils.isEmpty(id)) {
                    String link = null;
                    if (object.has("link")) {
                        link = object.optString("link");
                    }

                    // Missing name fields become empty strings and a missing link becomes a null
                    // Uri, so the constructor never gets null names.
                    Profile profile = new Profile(
                            id,
                            object.has("first_name") ? object
                                    .optString("first_name") : "",
                            object.has("middle_name") ? object
                                    .optString("middle_name") : "",
                            object.has("last_name") ? object
                                    .optString("last_name") : "",
                            object.has("name") ? object.optString("name")
                                    : "",
                            link != null ? Uri.parse(link) : null
                    );
                    Profile.setCurrentProfile(profile);
                    // The email is only written to the log and is not stored in the profile.
                    BaseUtils.log("FACEBOOK------5", "name=" + (object.has("name") ? object.optString("name") : "") + " id=" + id + "  email="
                            + (object.has("email") ? object.optString("email") : ""));

                }
            }
        }
        activity.loginByFBHttp();
    }
}

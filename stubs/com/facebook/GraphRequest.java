/*
 * Stand-in for the Facebook SDK's GraphRequest (the Graph API can't be reached here): the "me" request answers at
 * once with the id and name of the user signed in by the stand-in LoginManager.
 */
package com.facebook;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final GraphJSONObjectCallback callback;

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private GraphRequest(GraphJSONObjectCallback callback) {
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(callback);
    }

    public void executeAsync() {
        Profile me = Profile.getCurrentProfile();
        try {
            callback.onCompleted(me == null ? null : new JSONObject().put("id", me.getId()).put("name", me.getName()), new GraphResponse());
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
    }
}

/* Stand-in for the Facebook SDK's GraphRequest (the Graph API can't be reached here): its JSON callback. */
package com.facebook;

import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}

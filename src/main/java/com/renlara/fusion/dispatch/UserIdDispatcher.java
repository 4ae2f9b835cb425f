/*
 * Singleton that hands a user id to a GetUserId module through its v1 interface.
 */
package com.renlara.fusion.dispatch;

import com.renlara.protocol.relay.GetUserId;

public class UserIdDispatcher {
    private static UserIdDispatcher instance = new UserIdDispatcher();

    private UserIdDispatcher() {
    }

    public static UserIdDispatcher getInstance() {
        return instance;
    }

    public void setUserId(GetUserId getUserId, String userId) {
        // Null or non-v1 modules are skipped without error.
        if (getUserId instanceof GetUserId.v1) {
            GetUserId.v1 getUserId_v1 = (GetUserId.v1) getUserId;
            getUserId_v1.setUserId(userId);
        }
    }
}

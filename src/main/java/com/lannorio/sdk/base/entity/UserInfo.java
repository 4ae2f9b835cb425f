/*
 * Serializable record of the signed-in user. The account fields have setters; the game server and
 * role fields are assigned directly.
 */
package com.lannorio.sdk.base.entity;

import java.io.Serializable;

/**
 * The signed-in OAS user: the account the server answered with, and the game's server and role.
 */
public class UserInfo implements Serializable {
    public String uid;
    public String token;
    public String username;
    public String platform;
    public String error;

    /**
     * HttpService.params() sends uid, token, serverID and roleID with every server call, using ""
     * for null.
     */
    public String serverID;
    public String serverName;
    public String serverType;
    public String gameNickname;
    public String roleID;

    public String getToken() {
        return token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setError(String error) {
        this.error = error;
    }
}

/*
 * One role on one server, with its level kept as a string.
 */
package com.lannorio.sdk.base.entity;

public class RecentUserGameInfo {
    public String serverId;
    public String serverName;
    public String roleId;
    public String roleName;
    public String level;
}

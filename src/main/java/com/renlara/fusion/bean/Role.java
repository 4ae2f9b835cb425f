/*
 * Holds a player role's id, name, level and server identity. The values are set once in the
 * constructor and read only through getters. FusionJniMediator builds it from a JSON string.
 */
package com.renlara.fusion.bean;

public class Role {
    private String id;
    private String name;
    /**
     * The level is a string, not a number. A JSON value such as 12 is stored as "12" by getString.
     */
    private String grade;
    private String serverId;
    private String serverName;

    public Role(String id, String name, String grade, String serverId, String serverName) {
        this.id = id;
        this.name = name;
        this.grade = grade;
        this.serverId = serverId;
        this.serverName = serverName;
    }

    public String getGrade() {
        return grade;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }
}

/*
 * Describes one recently seen user: ids, third-party platform, nickname, login type, time and the
 * roles they hold on each server.
 */
package com.lannorio.sdk.base.entity;

import java.util.List;

public class RecentUser {
    public String username;//获取好友的username
    public String uid;//获取好友的userid
    public String third_uid;//第三方登录id
    public String platform;//用户登录第三方平台标识
    public List<RecentUserGameInfo> list;//角色详细列表
    public String oasnickname;
    public int loginType;
    public String time;
}

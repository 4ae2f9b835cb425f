/*
 * A page of recent users that uses PageInfo's paging fields and checks.
 */
package com.lannorio.sdk.base.entity;

import java.util.List;

public class RecentUserList extends PageInfo {
    public List<RecentUser> recentUser;
}

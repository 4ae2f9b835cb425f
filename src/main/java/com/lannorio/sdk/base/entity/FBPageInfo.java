package com.lannorio.sdk.base.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of Facebook friends.
 */
public class FBPageInfo implements Serializable {
    public List<FriendInfo> data;
}

/*
 * A serializable friend entry with id, name and picture strings.
 */
package com.lannorio.sdk.base.entity;

import java.io.Serializable;

public class FriendInfo implements Serializable {
    public String id;
    public String name;
    public String picture;
}

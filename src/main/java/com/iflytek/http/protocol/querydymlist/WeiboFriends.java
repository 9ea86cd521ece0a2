package com.iflytek.http.protocol.querydymlist;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A user's friends from one kind of account (accType "1": the phone's contacts), kept in the cache.
 */
public class WeiboFriends implements Serializable {
    private static final long serialVersionUID = 1L;

    private String mAccType;
    private final List<WeiboFriends$WeiboFriend> mFriends = new ArrayList<WeiboFriends$WeiboFriend>();

    public void setAccType(String accType) {
        mAccType = accType;
    }

    public void addFriends(WeiboFriends$WeiboFriend friend) {
        mFriends.add(friend);
    }

    public boolean hasFdsList() {
        return !mFriends.isEmpty();
    }
}

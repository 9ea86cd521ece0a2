package com.iflytek.http.protocol.querydymlist;

import java.io.Serializable;

/**
 * One friend of a WeiboFriends list: the account (a phone number for contacts) and the name shown.
 */
public class WeiboFriends$WeiboFriend implements Serializable {
    private static final long serialVersionUID = 1L;

    private String mAccount;
    private String mNickName;

    public void setAccount(String account) {
        mAccount = account;
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }
}

package com.iflytek.http.protocol.querydymlist;

import java.io.Serializable;

/**
 * One account bound to a user: id, account name, head picture, nickname and account type.
 */
public class BindInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String mId;
    public String mAccount;
    public String mHeadPicUrl;
    public String mNickName;
    public String mAccType;
}

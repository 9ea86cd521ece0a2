package com.iflytek.http.protocol.login;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.loadconfig.UserBussnessInfo;
import com.iflytek.http.protocol.querydymlist.AccountInfo;

/**
 * Answer of a login or of binding an account: the user's account and business info.
 */
public class LoginResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    public AccountInfo mAccountInfo;

    public UserBussnessInfo mUserBussnessInfo;
}

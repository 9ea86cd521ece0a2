package com.iflytek.http.protocol.querymainpage;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.querydymlist.AccountInfo;

/**
 * A user's main page: the account, whether the asking user follows it, and the counts of works
 * made, rings liked, users followed and followers. Cached per user by CacheStorage.
 */
public class QueryMainPageResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    public AccountInfo mAccountInfo;
    public boolean mIsEnjoyTA;
    public int mMake;
    public int mLike;
    public int mMyEnjoyUserCount;
    public int mEnjoyMeCount;
}

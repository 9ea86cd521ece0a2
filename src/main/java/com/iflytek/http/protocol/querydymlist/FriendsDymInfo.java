package com.iflytek.http.protocol.querydymlist;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.protocol.queryringreslist.QueryRingResListResult.RingResItem;

import java.io.Serializable;

/**
 * One work (ring) in a user's lists: downloaded, made or liked. The ring's own values are read as
 * a RingResItem reads them (no, title, type, singer, urls, like state and count, uncheck, ring
 * type, operator, crinfo); "accountinfo" is its author.
 */
public class FriendsDymInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String mWorkId;
    public String mWorkType;
    public String mName;
    /** Name shown as the work's author (its singer). */
    public String mWorkAuthor;
    public String mOperator;
    public AccountInfo mAuthor;
    private final RingResItem mRing;

    public FriendsDymInfo(JSONObject j) {
        mRing = new RingResItem(j);
        mWorkId = mRing.getId();
        mWorkType = mRing.getType();
        mName = mRing.getTitle();
        mWorkAuthor = mRing.mSinger;
        mOperator = mRing.mOperator;
        if (j.containsKey("accountinfo")) {
            mAuthor = new AccountInfo(j.getJSONObject("accountinfo"));
        }
    }

    public String getTitle() {
        return mName;
    }

    public String getAudioUrl() {
        return mRing.getAudioUrl();
    }

    public String getAACUrl() {
        return mRing.getAACUrl();
    }

    public boolean isUnCheck() {
        return mRing.isUnCheck();
    }

    public boolean isNormalCR() {
        return mRing.isNormalCR();
    }

    public boolean isLike() {
        return mRing.isLike();
    }

    public void setLike(boolean like) {
        mRing.setLike(like);
    }

    public int getLikeCount() {
        return mRing.getLikeCount();
    }

    public void addLikeCount(int delta) {
        mRing.addLikeCount(delta);
    }

    public String getOperatorInfo(int operator) {
        return mRing.getOperatorInfo(operator);
    }

    public String getFee(int operator) {
        return mRing.getFee(operator);
    }

    public String getDeadLine(int operator) {
        return mRing.getDeadLine(operator);
    }
}

package com.iflytek.http.protocol.queryuseractivity;

import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.http.protocol.querydymlist.FriendsDymInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a user's works (downloaded, made or liked), kept and cached as the list grows.
 */
public class QueryUserActivityResult extends BasePageResult {
    private static final long serialVersionUID = 1L;

    private final ArrayList<FriendsDymInfo> mDymList = new ArrayList<FriendsDymInfo>();

    public List<FriendsDymInfo> getDymList() {
        return mDymList;
    }

    public boolean isEmpty() {
        return mDymList.isEmpty();
    }

    /** The work at index; null outside the list. */
    public FriendsDymInfo getItem(int index) {
        return index >= 0 && index < mDymList.size() ? mDymList.get(index) : null;
    }

    /** Appends the next page and takes over its paging state. */
    public void mergeInfo(QueryUserActivityResult next) {
        merge(next);
        if (next != null) {
            mDymList.addAll(next.mDymList);
        }
    }
}

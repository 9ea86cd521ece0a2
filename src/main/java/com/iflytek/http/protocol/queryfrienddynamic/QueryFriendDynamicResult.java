/*
 * Collects parsed activity entries in the order they are added, on top of the paged result base
 * class, with size and emptiness helpers.
 */
package com.iflytek.http.protocol.queryfrienddynamic;

import com.iflytek.http.protocol.BasePageResult;

import java.util.ArrayList;
import java.util.List;

public class QueryFriendDynamicResult extends BasePageResult {
    private static final long serialVersionUID = 1L;
    /**
     * 动态列表
     */
    public List mDymList = new ArrayList();

    public void addDymItem(FriendsDymInfo2 item) {
        this.mDymList.add(item);
    }

    /**
     * mDymList is created at construction, so isEmpty and size work before any add, as long as the
     * public field is not set to null.
     */
    public boolean isEmpty() {
        return this.mDymList.isEmpty();
    }

    public int size() {
        return this.mDymList.size();
    }
}

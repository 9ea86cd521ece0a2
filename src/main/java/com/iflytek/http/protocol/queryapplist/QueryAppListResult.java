package com.iflytek.http.protocol.queryapplist;

import com.iflytek.http.protocol.BasePageResult;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of recommended apps; mergeResult appends the next page.
 */
public class QueryAppListResult extends BasePageResult {
    private static final long serialVersionUID = 1L;

    private final ArrayList<AppItem> mAppList = new ArrayList<AppItem>();

    public List<AppItem> getAppList() {
        return mAppList;
    }

    public boolean isEmpty() {
        return mAppList.isEmpty();
    }

    /** Takes the paging state of the next page and appends its apps. */
    public void mergeResult(QueryAppListResult next) {
        merge(next);
        mAppList.addAll(next.mAppList);
    }
}

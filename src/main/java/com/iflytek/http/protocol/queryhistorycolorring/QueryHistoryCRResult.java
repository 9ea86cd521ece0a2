package com.iflytek.http.protocol.queryhistorycolorring;

import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.http.protocol.queryringreslist.QueryRingResListResult.RingResItem;

import java.util.ArrayList;

/**
 * One page of the colour rings a phone number has had set.
 */
public class QueryHistoryCRResult extends BasePageResult {
    private static final long serialVersionUID = 1L;

    public ArrayList<RingResItem> mHistoryCRList = new ArrayList<RingResItem>();

    public boolean isEmpty() {
        return mHistoryCRList.isEmpty();
    }

    /** Appends the next page and takes over its paging state. */
    public void mergeInfo(QueryHistoryCRResult next) {
        merge(next);
        if (next != null) {
            mHistoryCRList.addAll(next.mHistoryCRList);
        }
    }
}

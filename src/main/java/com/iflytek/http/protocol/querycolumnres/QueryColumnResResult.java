package com.iflytek.http.protocol.querycolumnres;

import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.http.protocol.queryringreslist.QueryRingResListResult.RingResItem;

import java.util.ArrayList;

/**
 * One page of the rings (works) of a column.
 */
public class QueryColumnResResult extends BasePageResult {
    private static final long serialVersionUID = 1L;

    public ArrayList<RingResItem> wks = new ArrayList<RingResItem>();
}

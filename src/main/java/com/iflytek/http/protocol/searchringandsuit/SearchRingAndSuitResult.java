package com.iflytek.http.protocol.searchringandsuit;

import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.http.protocol.queryhomeres.SuitItem;
import com.iflytek.http.protocol.queryringreslist.QueryRingResListResult.RingResItem;

import java.util.ArrayList;

/**
 * The rings and suits found for a keyword (one page of rings).
 */
public class SearchRingAndSuitResult extends BasePageResult {
    private static final long serialVersionUID = 1L;

    public ArrayList<RingResItem> wks = new ArrayList<RingResItem>();
    public ArrayList<SuitItem> suits = new ArrayList<SuitItem>();

    public int ringSize() {
        return wks.size();
    }
}

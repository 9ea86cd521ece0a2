package com.iflytek.http.protocol.querykeywords;

import com.iflytek.http.protocol.BaseResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The hot search words, as kept in the permanent cache.
 */
public class QueryKeywordsResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    private final ArrayList<String> mList = new ArrayList<String>();

    public List<String> getList() {
        return mList;
    }

    public boolean isEmpty() {
        return mList.isEmpty();
    }
}

package com.iflytek.http.protocol.searchringandsuit;

import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolRequest;

/**
 * Searches rings and suits by keyword. The values besides the keyword are sent as given: a singer
 * and a category to narrow the search (empty: none), the kind of results ("1"), the user (null:
 * none), whether the keyword is a hot word, and where the search comes from ("1").
 */
public class SearchRingAndSuitRequest extends ProtocolRequest {

    public static final String CMD = "searchringandsuit";
    public static final int ID = 251;

    public SearchRingAndSuitRequest(String keyword, String singer, String catId, String resType, String userId,
            boolean hot, String from) {
        super(CMD, ID);
        addParam("keyword", keyword);
        addParam("singer", singer);
        addParam("catid", catId);
        addParam("restype", resType);
        addParam("userid", userId);
        addParam("ishot", hot ? "1" : "0");
        addParam("from", from);
    }

    @Override
    public BaseResultParser getParser() {
        return new SearchRingAndSuitParser();
    }
}

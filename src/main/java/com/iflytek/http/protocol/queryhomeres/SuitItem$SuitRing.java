package com.iflytek.http.protocol.queryhomeres;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.protocol.queryringreslist.QueryRingResListResult;

/**
 * One ring of a suit: read as a RingResItem reads a ring, with the names suit pages use for its
 * id, type, name and singer.
 */
public class SuitItem$SuitRing extends QueryRingResListResult.RingResItem {
    private static final long serialVersionUID = 1L;

    public String mWorkId;
    public String mWorkType;
    public String mResName;
    public String mSingerName;

    public SuitItem$SuitRing(JSONObject j) {
        super(j);
        mWorkId = mId;
        mWorkType = mType;
        mResName = mTitle;
        mSingerName = mSinger;
    }
}

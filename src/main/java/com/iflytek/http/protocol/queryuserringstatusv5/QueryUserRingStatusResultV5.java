package com.iflytek.http.protocol.queryuserringstatusv5;

import com.iflytek.http.protocol.BaseResult;

/**
 * A phone number's services: DIY ring and colour ring, each "1" when open.
 */
public class QueryUserRingStatusResultV5 extends BaseResult {
    private static final long serialVersionUID = 1L;

    public String mDiyRingStatus;

    public String mCRingStatus;
}

package com.iflytek.http.protocol.openring;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.loadconfig.UserBussnessInfo;

/**
 * Answer of opening the DIY-ring service: the user's business info after it.
 */
public class OpenRingResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    public UserBussnessInfo mUserBussnessInfo;

    public UserBussnessInfo getUserBussnessInfo() {
        return mUserBussnessInfo;
    }
}

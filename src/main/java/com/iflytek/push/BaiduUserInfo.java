package com.iflytek.push;

import java.io.Serializable;

/**
 * The app's registration with the push service: the push user id and channel id it was given,
 * kept in the cache (CacheForEverHelper.getBaiduUserInfo) so that a logout can unbind them.
 */
public class BaiduUserInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String mBaiduUserID;
    public String mBaiduChannelID;
}

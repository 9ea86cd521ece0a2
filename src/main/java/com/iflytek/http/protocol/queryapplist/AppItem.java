package com.iflytek.http.protocol.queryapplist;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * An app the user may download: its id, name, description, icon and the URL of its APK.
 */
public class AppItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String mAppId;
    public String mAppName;
    public String mAppDesc;
    public String mIconUrl;
    public String mLinkUrl;

    public AppItem() {
    }

    public AppItem(JSONObject j) {
        mAppId = j.getString("id");
        mAppName = j.getString("name");
        mAppDesc = j.getString("desc");
        mIconUrl = j.getString("icon");
        mLinkUrl = j.getString("linkurl");
    }
}

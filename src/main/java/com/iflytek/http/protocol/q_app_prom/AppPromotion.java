package com.iflytek.http.protocol.q_app_prom;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.protocol.queryapplist.AppItem;

import java.io.Serializable;

/**
 * One promotion of the discovery tab: an app or a web page, with its icon, the big picture the
 * picture dialog shows (pimg) and its link (an APK or a page). isread is kept on the phone: set
 * once the user has opened the promotion.
 */
public class AppPromotion implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String desc;
    public String icon;
    public String pimg;
    public String linkurl;
    public boolean isread;

    public AppPromotion(JSONObject j) {
        id = j.getString("id");
        name = j.getString("name");
        desc = j.getString("desc");
        icon = j.getString("icon");
        pimg = j.getString("pimg");
        linkurl = j.getString("linkurl");
    }

    /** The promotion as an app to download. */
    public AppItem parserAppPromotion() {
        AppItem item = new AppItem();
        item.mAppId = id;
        item.mAppName = name;
        item.mAppDesc = desc;
        item.mIconUrl = icon;
        item.mLinkUrl = linkurl;
        return item;
    }
}

package com.iflytek.http.protocol.queryhomeres;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * A single ring inside an exclusive's work list; absent keys leave fields null.
 */
public class SingleItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String mId;
    public String mTitle;

    public SingleItem(JSONObject j) {
        if (j.containsKey("no")) {
            mId = j.getString("no");
        }
        if (j.containsKey("title")) {
            mTitle = j.getString("title");
        }
    }
}

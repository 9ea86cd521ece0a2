/*
 * Holds the URL of one promotion image, read from a JSON object.
 */
package com.iflytek.http.protocol.queryexclusivedetail;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * One promotion image of an exclusive's promotion block.
 */
public class QueryExclusiveDetailResult$PromImg implements Serializable {
    private static final long serialVersionUID = 1L;

    public String mImgUrl;

    public QueryExclusiveDetailResult$PromImg(JSONObject jsonObj) {
        // Without an "imageurl" key, mImgUrl stays null.
        if (jsonObj.containsKey("imageurl")) {
            mImgUrl = jsonObj.getString("imageurl");
        }
    }
}

package com.iflytek.http.protocol.queryhomeres;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * A suit (a set of rings), built from a JSON object whose keys are each optional. mAuthor is
 * always present; "username" fills its name.
 */
public class SuitItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String mSuitName;
    public String mSuitDesc;
    public String mSuitContent;
    public String mSmallImageUrl;
    public Author mAuthor = new Author();

    public SuitItem(JSONObject j) {
        if (j.containsKey("suitname")) {
            mSuitName = j.getString("suitname");
        }
        if (j.containsKey("suitdesc")) {
            mSuitDesc = j.getString("suitdesc");
        }
        if (j.containsKey("suitcontent")) {
            mSuitContent = j.getString("suitcontent");
        }
        if (j.containsKey("simg")) {
            mSmallImageUrl = j.getString("simg");
        }
        if (j.containsKey("username")) {
            mAuthor.mUserName = j.getString("username");
        }
    }
}

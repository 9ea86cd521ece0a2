package com.iflytek.http.protocol.queryhomeres;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * An album, built from a JSON object whose keys are each optional. mAuthor is always present;
 * "username" fills its name.
 */
public class AlbumItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String mAlbumName;
    public String mAlbumDesc;
    public String mSmallImgUrl;
    public Author mAuthor = new Author();

    public AlbumItem(JSONObject j) {
        if (j.containsKey("albumname")) {
            mAlbumName = j.getString("albumname");
        }
        if (j.containsKey("albumdesc")) {
            mAlbumDesc = j.getString("albumdesc");
        }
        if (j.containsKey("simg")) {
            mSmallImgUrl = j.getString("simg");
        }
        if (j.containsKey("username")) {
            mAuthor.mUserName = j.getString("username");
        }
    }
}

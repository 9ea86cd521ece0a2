/*
 * Copies an activity's name, description, organizer and image URL out of a JSON object into plain
 * fields.
 */
package com.iflytek.http.protocol.queryhomeres;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * An activity (event), built from a JSON object whose keys are each optional.
 */
public class ActivityItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String mActName;
    public String mDesc;
    public String mOrganizer;
    public String mImgUrl;

    public ActivityItem(JSONObject j) {
        // The containsKey guards keep the field of any absent key null. The keys differ from the
        // field names: "actdesc" fills mDesc and "imgurl" fills mImgUrl.
        if (j.containsKey("actname")) {
            mActName = j.getString("actname");
        }
        if (j.containsKey("actdesc")) {
            mDesc = j.getString("actdesc");
        }
        if (j.containsKey("organizer")) {
            mOrganizer = j.getString("organizer");
        }
        if (j.containsKey("imgurl")) {
            mImgUrl = j.getString("imgurl");
        }
    }
}

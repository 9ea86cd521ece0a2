package com.iflytek.http.protocol.rank;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.queryringreslist.QueryRingResListResult.RingResItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One rank list of the rank tab (e.g. the week's most set rings), with its first rings.
 */
public class RankTop implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String desc;
    public String updatetime;
    /** When the rank list stops being shown, "yyyy-MM-dd HH:mm:ss"; empty for never. */
    public String endtime;
    public ArrayList<RingResItem> wks = new ArrayList<RingResItem>();

    public RankTop(JSONObject j) {
        id = j.getString("id");
        name = j.getString("name");
        desc = j.getString("desc");
        updatetime = j.getString("updatetime");
        endtime = j.getString("endtime");
        JSONArray list = BaseResultParser.items(j, "wk");
        for (int i = 0; i < list.size(); i++) {
            wks.add(new RingResItem(list.getJSONObject(i)));
        }
    }
}

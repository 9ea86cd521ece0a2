package com.iflytek.http.protocol.querycategorylist;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.querycolumnlist.Column;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One category of the category tab, with the first few of its columns.
 */
public class Category implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    /** "1" when an empty column answer keeps the columns shown so far. */
    public String showcache;
    public ArrayList<Column> cols = new ArrayList<Column>();

    public Category(JSONObject j) {
        id = j.getString("id");
        name = j.getString("name");
        showcache = j.getString("showcache");
        JSONArray list = BaseResultParser.items(j, "col");
        for (int i = 0; i < list.size(); i++) {
            cols.add(new Column(list.getJSONObject(i)));
        }
    }

    public boolean needShowCacheData() {
        return "1".equals(showcache);
    }
}

package com.iflytek.http.protocol.querycolumnlist;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.utility.StringUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * One column (a themed list of rings) of a category, as the category tab, the column grid and the
 * column page show it.
 */
public class Column implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String desc;
    /** Image of the column in the grid and on the category tab. */
    public String img;
    /** Wide image at the top of the column page. */
    public String detimg;
    public String updatetime;
    /** How many times the column was shared. */
    public String shcount;
    /** When the column stops being shown, "yyyy-MM-dd HH:mm:ss"; empty for never. */
    public String endtime;

    public Column(JSONObject j) {
        id = j.getString("id");
        name = j.getString("name");
        desc = j.getString("desc");
        img = j.getString("img");
        detimg = j.getString("detimg");
        updatetime = j.getString("updatetime");
        shcount = j.getString("shcount");
        endtime = j.getString("endtime");
    }

    /**
     * Finds the columns whose end time has passed and, when remove is set, drops them. True when
     * there was any.
     */
    public static boolean removeExpired(List<Column> cols, boolean remove) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        boolean expired = false;
        for (Iterator<Column> it = cols.iterator(); it.hasNext();) {
            Column col = it.next();
            if (StringUtils.isNotEmpty(col.endtime) && col.endtime.compareTo(now) < 0) {
                expired = true;
                if (remove) {
                    it.remove();
                }
            }
        }
        return expired;
    }
}

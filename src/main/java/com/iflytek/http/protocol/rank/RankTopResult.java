package com.iflytek.http.protocol.rank;

import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.utility.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

/**
 * One page of rank lists.
 */
public class RankTopResult extends BasePageResult {
    private static final long serialVersionUID = 1L;

    public ArrayList<RankTop> tops = new ArrayList<RankTop>();
    /** "1" when an empty answer keeps the rank lists shown so far. */
    public String showcache;

    public boolean isEmpty() {
        return tops.isEmpty();
    }

    /** Finds (and, when remove is set, drops) the rank lists past their end time; true when any was. */
    public boolean updateList(boolean remove) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        boolean expired = false;
        for (Iterator<RankTop> it = tops.iterator(); it.hasNext();) {
            RankTop top = it.next();
            if (StringUtils.isNotEmpty(top.endtime) && top.endtime.compareTo(now) < 0) {
                expired = true;
                if (remove) {
                    it.remove();
                }
            }
        }
        return expired;
    }

    public boolean needShowCacheData() {
        return "1".equals(showcache);
    }
}

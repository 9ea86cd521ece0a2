package com.iflytek.http.protocol.querycategorylist;

import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.http.protocol.querycolumnlist.Column;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of categories, each with its first columns.
 */
public class QueryCategoryListResult extends BasePageResult {
    private static final long serialVersionUID = 1L;

    public ArrayList<Category> cats = new ArrayList<Category>();
    /** "1" when an empty answer keeps the categories shown so far. */
    public String showcache;

    public int size() {
        return cats.size();
    }

    public boolean isEmpty() {
        return cats.isEmpty();
    }

    /** Appends the categories of the next page. */
    public void addList(List<Category> list) {
        if (list != null) {
            cats.addAll(list);
        }
    }

    /**
     * Finds (and, when remove is set, drops) the columns past their end time in every category;
     * true when any was.
     */
    public boolean updateList(boolean remove) {
        boolean changed = false;
        for (Category cat : cats) {
            changed |= Column.removeExpired(cat.cols, remove);
        }
        return changed;
    }

    public boolean needShowCacheData() {
        return "1".equals(showcache);
    }
}

package com.iflytek.http.protocol.querycolumnlist;

import com.iflytek.http.protocol.BasePageResult;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the columns of a category.
 */
public class QueryColumnListResult extends BasePageResult {
    private static final long serialVersionUID = 1L;

    public ArrayList<Column> cols = new ArrayList<Column>();

    public int size() {
        return cols.size();
    }

    public boolean isEmpty() {
        return cols.isEmpty();
    }

    /** Appends the columns of the next page. */
    public void addList(List<Column> list) {
        if (list != null) {
            cols.addAll(list);
        }
    }

    /** Finds (and, when remove is set, drops) the columns past their end time; true when any was. */
    public boolean updateDataList(boolean remove) {
        return Column.removeExpired(cols, remove);
    }
}

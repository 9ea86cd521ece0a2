package com.iflytek.ui.viewentity.adapter;

import com.iflytek.http.protocol.querycategorylist.Category;
import com.iflytek.http.protocol.querycolumnlist.Column;

/**
 * Told when a column of a category, or a category's "more", is tapped.
 */
public interface CategoryClickListener {

    void onClickCategoryItem(Category category, Column column, int position);

    void onClickCategoryGetMore(Category category, int position);
}

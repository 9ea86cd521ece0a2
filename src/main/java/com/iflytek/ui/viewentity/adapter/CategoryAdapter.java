/*
 * Builds each category row and fills its cells from a fresh ColumnAdapter. getView names the
 * category and wires its "more" button to the listener. It then drops the row's old ColumnAdapter,
 * kept as the row view's tag, and makes a new one for this category, laying its views side by
 * side. Every live ColumnAdapter is kept in mColumnAdapters so release() can release them all at
 * once.
 */
package com.iflytek.ui.viewentity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.http.protocol.querycategorylist.Category;
import com.iflytek.ringdiyclient.ringedit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The category tab's rows: a category's name, its "more" and its first columns (a ColumnAdapter
 * without showAll fills them). Taps go to the listener; release() releases the column adapters.
 */
public class CategoryAdapter extends SimpleListAdapter<Category> {

    private final CategoryClickListener mListener;
    /**
     * Holds one entry per row view in use. A rebind swaps the row's old adapter out, so the list
     * grows only with the number of row views created.
     */
    private final List<ColumnAdapter> mColumnAdapters = new ArrayList<ColumnAdapter>();

    public CategoryAdapter(Context context, List<Category> categories, CategoryClickListener listener) {
        super(context, categories);
        mListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = inflate(convertView, R.layout.category_item, parent);
        final Category category = mList.get(position);
        ((TextView) view.findViewById(R.id.category_name)).setText(category.name);
        view.findViewById(R.id.category_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onClickCategoryGetMore(category, position);
            }
        });
        // A recycled row still holds the adapter of the category it showed before; that adapter is
        // released and removed from the list before the new one replaces it.
        ColumnAdapter columns = (ColumnAdapter) view.getTag();
        if (columns != null) {
            columns.release();
            mColumnAdapters.remove(columns);
        }
        columns = new ColumnAdapter(mContext, category, category.cols, mListener, false);
        mColumnAdapters.add(columns);
        view.setTag(columns);
        LinearLayout cells = (LinearLayout) view.findViewById(R.id.category_cols);
        // Cleared first, because a recycled row still holds the previous category's cells.
        cells.removeAllViews();
        for (int i = 0; i < columns.getCount(); i++) {
            // Each cell gets width 0 and weight 1, so the cells share the row evenly; three
            // columns get a third each.
            cells.addView(columns.getView(i, null, cells),
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        return view;
    }

    public void release() {
        for (ColumnAdapter columns : mColumnAdapters) {
            columns.release();
        }
        mColumnAdapters.clear();
    }
}

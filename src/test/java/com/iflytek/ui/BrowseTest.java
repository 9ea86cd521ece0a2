/*
 * Drives the home screen's category tab through its views. The first category row shows its name
 * and three column cells; a cell opens ColumnDetailActivity with that column, and the more button
 * opens ColumnListActivity with the category. The test then grows the server's column table by
 * 1000, opens the grid, pulls up for the second page and checks that a grid cell still opens the
 * column's detail.
 */
package com.iflytek.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.iflytek.http.protocol.querycategorylist.Category;
import com.iflytek.http.protocol.querycolumnlist.Column;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.ui.act.ColumnDetailActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

/** J06-J07: the category tab lists the server's categories and leads to a column grid and a column's detail. */
public class BrowseTest extends StandInTestBase {

    @Test
    public void categoryTabLeadsToColumnGridAndDetail() throws Exception {
        HomeTabFragmentActivity home = start(HomeTabFragmentActivity.class);
        // The idle after the tab click lets the switch settle before the category list is read.
        home.findViewById(R.id.home_tab_category).performClick();
        idle(100);
        ListView cats = ((PullToRefreshBase<ListView>) home.findViewById(R.id.listview)).getRefreshableView();
        waitFor(() -> hasRows(cats, 4));
        assertEquals("热门", text(cats.getChildAt(0), R.id.category_name));
        ViewGroup cells = (ViewGroup) cats.getChildAt(0).findViewById(R.id.category_cols);
        assertEquals(3, cells.getChildCount());
        cells.getChildAt(0).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(ColumnDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The extra "category" carries the Column, here the first one, with id 101.
        assertEquals("101", ((Column) detail.getSerializableExtra("category")).id);

        cats.getChildAt(0).findViewById(R.id.category_more).performClick();
        Intent more = shadowOf(home).getNextStartedActivity();
        assertEquals(ColumnListActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("1", ((Category) more.getSerializableExtra("key_category")).id);
        // The grid asks for 1000 columns; with 1006 the next page, asked for by page id, holds the last six.
        for (int i = 0; i < 1000; i++) {
            // Each copy is the table's sixth row under a new name, 栏目0 to 栏目999, which takes the
            // table from six columns to 1006.
            Map<String, String> col = new LinkedHashMap<>(server.table("columns").get(5));
            col.put("name", "栏目" + i);
            server.table("columns").add(col);
        }
        ColumnListActivity grid = start(ColumnListActivity.class, more);
        assertEquals("热门", text(grid, R.id.ph20_title));
        GridView cols = ((PullToRefreshBase<GridView>) grid.findViewById(R.id.gridview)).getRefreshableView();
        waitFor(() -> hasRows(cols, 1000));
        assertEquals("网络热歌", text(cols.getChildAt(1), R.id.column_name));
        pullUp(cols);
        waitFor(() -> cols.getAdapter().getCount() == 1006);
        // With the six first columns ahead of them, 栏目994 is at position 6 + 994 = 1000: the first
        // item of the second page.
        assertEquals("栏目994", ((Column) cols.getItemAtPosition(1000)).name);
        // Scrolling back to the top makes child 0 the first column again before it is clicked.
        cols.setSelection(0);
        idle(100);

        cols.getChildAt(0).performClick();
        detail = shadowOf(grid).getNextStartedActivity();
        assertEquals(ColumnDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", ((Column) detail.getSerializableExtra("category")).id);
    }
}

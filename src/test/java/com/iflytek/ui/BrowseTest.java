package com.iflytek.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.iflytek.http.protocol.ConfigProtocol;
import com.iflytek.http.protocol.HttpRequestSender;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.loadconfig.ConfigRequest;
import com.iflytek.http.protocol.querycategorylist.Category;
import com.iflytek.http.protocol.querycolumnlist.Column;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.stub.server.StandInServer;
import com.iflytek.ui.act.ColumnDetailActivity;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J06-J07: the category tab lists the server's categories and leads to a column grid and a column's detail. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    private StandInServer server;

    /** Starts the stand-in with user 10001 (no colour-ring service) logged in. */
    static StandInServer startLoggedIn() throws Exception {
        StandInServer server = StandInServer.start(0);
        System.setProperty(ConfigProtocol.SERVER_SETTING, server.getUrl());
        SessionManager.getInstance().setConfig(new ConfigInfo(), false);
        SessionManager.getInstance().setConfig((ConfigInfo) HttpRequestSender.execute(new ConfigRequest("10001", null)), true);
        return server;
    }

    @Before
    public void setUp() throws Exception {
        server = startLoggedIn();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(ConfigProtocol.SERVER_SETTING);
    }

    /** Idles the main looper while worker threads answer, until the condition holds (10 s of looper time at most). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            StartTest.idle(100);
            Thread.sleep(50);
        }
        StartTest.idle(100);
        assertTrue(condition.getAsBoolean());
    }

    static boolean hasRows(AbsListView list, int count) {
        return list.getAdapter() != null && list.getAdapter().getCount() == count && list.getChildCount() > 0;
    }

    @Test
    public void categoryTabLeadsToColumnGridAndDetail() throws Exception {
        HomeTabFragmentActivity home = Robolectric.buildActivity(HomeTabFragmentActivity.class).setup().get();
        home.findViewById(R.id.home_tab_category).performClick();
        StartTest.idle(100);
        ListView cats = ((PullToRefreshBase<ListView>) home.findViewById(R.id.listview)).getRefreshableView();
        waitFor(() -> hasRows(cats, 4));
        assertEquals("热门", ((TextView) cats.getChildAt(0).findViewById(R.id.category_name)).getText().toString());
        ViewGroup cells = (ViewGroup) cats.getChildAt(0).findViewById(R.id.category_cols);
        assertEquals(3, cells.getChildCount());
        cells.getChildAt(0).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(ColumnDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", ((Column) detail.getSerializableExtra("category")).id);

        cats.getChildAt(0).findViewById(R.id.category_more).performClick();
        Intent more = shadowOf(home).getNextStartedActivity();
        assertEquals(ColumnListActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("1", ((Category) more.getSerializableExtra("key_category")).id);
        ColumnListActivity grid = Robolectric.buildActivity(ColumnListActivity.class, more).setup().get();
        assertEquals("热门", ((TextView) grid.findViewById(R.id.ph20_title)).getText().toString());
        GridView cols = ((PullToRefreshBase<GridView>) grid.findViewById(R.id.gridview)).getRefreshableView();
        waitFor(() -> hasRows(cols, 6));
        assertEquals("网络热歌", ((TextView) cols.getChildAt(1).findViewById(R.id.column_name)).getText().toString());

        cols.getChildAt(0).performClick();
        detail = shadowOf(grid).getNextStartedActivity();
        assertEquals(ColumnDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", ((Column) detail.getSerializableExtra("category")).id);
    }
}

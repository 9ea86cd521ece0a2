package com.iflytek.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.protocol.ConfigProtocol;
import com.iflytek.http.protocol.getmoresuit.GetMoreSuitResult;
import com.iflytek.http.protocol.querysearchmatchword.SearchKey;
import com.iflytek.http.protocol.rank.RankTopResult;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.stub.server.StandInServer;
import com.iflytek.ui.act.RankTopDetailActivity;
import com.iflytek.ui.search.SearchResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J09, J10, J15: the rank tab lists and pages, the suit grid loads more on scroll, a search lists rings. */
@RunWith(RobolectricTestRunner.class)
public class RankSuitSearchTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = BrowseTest.startLoggedIn();
        CacheForEverHelper.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(ConfigProtocol.SERVER_SETTING);
    }

    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void rankTabListsPagesAndOpensARank() throws Exception {
        HomeTabFragmentActivity home = Robolectric.buildActivity(HomeTabFragmentActivity.class).setup().get();
        home.findViewById(R.id.home_tab_rank).performClick();
        PullToRefreshBase<ListView> pull = (PullToRefreshBase<ListView>) home.findViewById(R.id.exclu_tile_listview);
        ListView ranks = pull.getRefreshableView();
        BrowseTest.waitFor(() -> BrowseTest.hasRows(ranks, 10));
        View first = ranks.getChildAt(0);
        assertEquals("新歌榜", ((TextView) first.findViewById(R.id.rank_top_name)).getText().toString());
        assertEquals("1. 晨光 - 小林\n2. 微风 - 阿杰\n3. 远方 - 晓雨",
                ((TextView) first.findViewById(R.id.rank_top_rings)).getText().toString());
        assertEquals(10, ((RankTopResult) CacheForEverHelper.read("key_ranktop")).tops.size());

        ranks.setSelection(9);
        StartTest.idle(100);
        drag(pull, 300, 50);
        BrowseTest.waitFor(() -> ranks.getAdapter().getCount() == 12);

        ranks.setSelection(0);
        StartTest.idle(100);
        ranks.getChildAt(0).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(RankTopDetailActivity.class.getName(), detail.getComponent().getClassName());
        RankTopDetailActivity page = Robolectric.buildActivity(RankTopDetailActivity.class, detail).setup().get();
        assertEquals("新歌榜", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals(4, ((PullToRefreshBase<ListView>) page.findViewById(R.id.list_view)).getRefreshableView()
                .getAdapter().getCount());
    }

    @Test
    public void suitListLoadsAndLoadsMoreOnScroll() throws Exception {
        SuitListActivity suits = Robolectric.buildActivity(SuitListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SuitListActivity.class)).setup().get();
        assertEquals("精品套装", ((TextView) suits.findViewById(R.id.ph20_title)).getText().toString());
        GridView grid = (GridView) suits.findViewById(R.id.suit_list);
        BrowseTest.waitFor(() -> BrowseTest.hasRows(grid, 20));
        assertEquals("春天套装", ((TextView) grid.getChildAt(0).findViewById(R.id.suit_name)).getText().toString());
        assertEquals(20, ((GetMoreSuitResult) CacheForEverHelper.a("key_more_suit")).size());

        grid.setSelection(19);
        BrowseTest.waitFor(() -> grid.getAdapter().getCount() == 24);
    }

    private SearchResultActivity search(String keyword) {
        return Robolectric.buildActivity(SearchResultActivity.class,
                new Intent().putExtra("search_key", new SearchKey(keyword))).setup().get();
    }

    @Test
    public void searchListsMatchingRingsAndAFailedSearchShowsTheCache() throws Exception {
        SearchResultActivity page = search("小林");
        ListView results = (ListView) page.findViewById(R.id.search_result_list);
        BrowseTest.waitFor(() -> results.getVisibility() == View.VISIBLE && BrowseTest.hasRows(results, 10));
        assertEquals("晨光 - 小林", ((TextView) results.getChildAt(0)).getText().toString());

        server.stop();
        SearchResultActivity again = search("小林");
        ListView cached = (ListView) again.findViewById(R.id.search_result_list);
        BrowseTest.waitFor(() -> cached.getVisibility() == View.VISIBLE && BrowseTest.hasRows(cached, 10));
    }

    @Test
    public void searchShowsNoResultAndNetworkError() throws Exception {
        TextView tip = (TextView) search("love").findViewById(R.id.hum_speech_tip);
        BrowseTest.waitFor(() -> "没有找到相关铃声".equals(tip.getText().toString()));

        server.stop();
        TextView error = (TextView) search("晓雨").findViewById(R.id.hum_speech_tip);
        BrowseTest.waitFor(() -> "网络异常，请检查网络后重试".equals(error.getText().toString()));
    }
}

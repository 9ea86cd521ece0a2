/*
 * Checks three list pages against the server's data: the home page's rank tab, SuitListActivity's
 * grid and SearchResultActivity. Each test starts a page, waits for rows and compares texts and
 * what CacheForEverHelper holds. It then pages further by pulling up or by scrolling to the end.
 * The search tests stop the server partway to see what a later search shows without it.
 */
package com.iflytek.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.protocol.getmoresuit.GetMoreSuitResult;
import com.iflytek.http.protocol.querysearchmatchword.SearchKey;
import com.iflytek.http.protocol.rank.RankTopResult;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.ui.act.RankTopDetailActivity;
import com.iflytek.ui.search.SearchResultActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J09, J10, J15: the rank tab lists and pages, the suit grid loads more on scroll, a search lists rings. */
public class RankSuitSearchTest extends StandInTestBase {

    @Test
    public void rankTabListsPagesAndOpensARank() throws Exception {
        HomeTabFragmentActivity home = start(HomeTabFragmentActivity.class);
        home.findViewById(R.id.home_tab_rank).performClick();
        ListView ranks = ((PullToRefreshBase<ListView>) home.findViewById(R.id.exclu_tile_listview)).getRefreshableView();
        // The first page holds 10 ranks, and the cache under key_ranktop is expected to hold the
        // same 10.
        waitFor(() -> hasRows(ranks, 10));
        View first = ranks.getChildAt(0);
        assertEquals("新歌榜", text(first, R.id.rank_top_name));
        assertEquals("1. 晨光 - 小林\n2. 微风 - 阿杰\n3. 远方 - 晓雨", text(first, R.id.rank_top_rings));
        assertEquals(10, ((RankTopResult) CacheForEverHelper.read("key_ranktop")).tops.size());

        // Pulling up loads a second page that brings 2 more rows, so 10 + 2 gives the 12 waited
        // for.
        pullUp(ranks);
        waitFor(() -> ranks.getAdapter().getCount() == 12);

        // getChildAt counts only the rows on screen, so the list goes back to the top before the
        // first rank is tapped.
        ranks.setSelection(0);
        idle(100);
        ranks.getChildAt(0).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(RankTopDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The captured intent is started as a real page, which is expected to show the rank's name
        // and 4 rings.
        RankTopDetailActivity page = start(RankTopDetailActivity.class, detail);
        assertEquals("新歌榜", text(page, R.id.title));
        assertEquals(4, ((PullToRefreshBase<ListView>) page.findViewById(R.id.list_view)).getRefreshableView()
                .getAdapter().getCount());
    }

    @Test
    public void suitListLoadsAndLoadsMoreOnScroll() throws Exception {
        SuitListActivity suits = start(SuitListActivity.class);
        assertEquals("精品套装", text(suits, R.id.ph20_title));
        GridView grid = (GridView) suits.findViewById(R.id.suit_list);
        waitFor(() -> hasRows(grid, 20));
        assertEquals("春天套装", text(grid.getChildAt(0), R.id.suit_name));
        assertEquals(20, ((GetMoreSuitResult) CacheForEverHelper.getCache("key_more_suit")).size());

        // Scrolling to the last of the 20 cells loads the next page of 4, making 24.
        grid.setSelection(19);
        waitFor(() -> grid.getAdapter().getCount() == 24);
    }

    private SearchResultActivity search(String keyword) {
        return start(SearchResultActivity.class, new Intent().putExtra("search_key", new SearchKey(keyword)));
    }

    @Test
    public void searchListsMatchingRingsAndAFailedSearchShowsTheCache() throws Exception {
        SearchResultActivity page = search("小林");
        ListView results = (ListView) page.findViewById(R.id.search_result_list);
        waitFor(() -> results.getVisibility() == View.VISIBLE && hasRows(results, 10));
        assertEquals("晨光 - 小林", ((TextView) results.getChildAt(0)).getText().toString());

        // With the server stopped, a second search for the same keyword is still expected to list
        // 10 rows from what the first search left cached.
        server.stop();
        SearchResultActivity again = search("小林");
        ListView cached = (ListView) again.findViewById(R.id.search_result_list);
        waitFor(() -> cached.getVisibility() == View.VISIBLE && hasRows(cached, 10));
    }

    @Test
    public void searchShowsNoResultAndNetworkError() throws Exception {
        TextView tip = (TextView) search("love").findViewById(R.id.hum_speech_tip);
        waitFor(() -> "没有找到相关铃声".equals(tip.getText().toString()));

        // This keyword was not searched before the server stopped, so the failure shows the
        // network error text instead of rows.
        server.stop();
        TextView error = (TextView) search("晓雨").findViewById(R.id.hum_speech_tip);
        waitFor(() -> "网络异常，请检查网络后重试".equals(error.getText().toString()));
    }
}

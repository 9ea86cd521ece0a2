/*
 * Drives the home screen's discovery list and the good-apps page against the test server. Each
 * test waits for the pull-to-refresh list to fill, then taps rows. A tap leads either to a file in
 * the download directory or to a started browser intent, and the test checks the Mine tab's dot as
 * promotions are read. One test saves a trimmed promotion result to the forever cache before
 * start, then checks the stored read flag against the refreshed list.
 */
package com.iflytek.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.protocol.HttpRequestSender;
import com.iflytek.http.protocol.q_app_prom.QueryAppPromRequest;
import com.iflytek.http.protocol.q_app_prom.q_app_prom_result;
import com.iflytek.ui.helper.CacheManager;
import com.iflytek.voiceshow.R;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** J11-J12: the discovery tab's promotions and downloads; the good-apps page lists, pages and downloads. */
public class DiscoveryAppsTest extends StandInTestBase {

    public DiscoveryAppsTest() {
        super(false);
    }

    private static ListView list(View root) {
        // The pull-to-refresh view wraps the list, so rows are read from its inner refreshable
        // ListView.
        return ((PullToRefreshBase<ListView>) root.findViewById(R.id.list_view)).getRefreshableView();
    }

    /** Taps a row, then the picture of the dialog it opens. */
    private static void tapRowAndPicture(ListView list, int row) {
        list.getChildAt(row).performClick();
        // Relies on the row click having shown its dialog at once; otherwise getLatestDialog
        // returns an older dialog or null.
        ShadowDialog.getLatestDialog().findViewById(R.id.picture_dialog_img).performClick();
    }

    @Test
    public void discoveryTabListsPromotionsAndDownloadsOrOpensThem() throws Exception {
        HomeTabFragmentActivity home = start(HomeTabFragmentActivity.class);
        ListView list = list(home.getWindow().getDecorView());
        // getChildAt only reaches rows already laid out, so five rows must exist before any index
        // is read.
        waitFor(() -> hasRows(list, 5));
        assertEquals("新年铃声活动", text(list.getChildAt(0), R.id.app_name));
        assertEquals("天气预报", text(list.getChildAt(2), R.id.app_name));
        View dot = home.findViewById(R.id.home_tab_mine_dot);
        assertEquals(View.VISIBLE, dot.getVisibility());

        tapRowAndPicture(list, 2);
        // Waiting for a non-zero length, not just existence, skips a file that has been created
        // but not yet written.
        waitFor(() -> new File(CacheManager.getDownloadDir(), "g1.apk").length() > 0);

        tapRowAndPicture(list, 0);
        // getNextStartedActivity removes the intent from the queue, so later checks see only newer
        // starts.
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(server.getUrl() + "page/act1.html", browser.getDataString());
        // Row 1 is still unread, so the dot stays.
        assertEquals(View.VISIBLE, dot.getVisibility());

        // A web promotion whose link is an APK is downloaded; with every one read, the dot goes.
        tapRowAndPicture(list, 1);
        waitFor(() -> new File(CacheManager.getDownloadDir(), "p2.apk").length() > 0);
        assertEquals(View.GONE, dot.getVisibility());
    }

    @Test
    public void storedPromotionsAreRefreshedKeepingWhatWasRead() throws Exception {
        // Takes the same result the screen will fetch and edits it: the first local promotion is
        // marked read, the second dropped and the global ones cleared.
        q_app_prom_result stored = (q_app_prom_result) HttpRequestSender.execute(new QueryAppPromRequest());
        stored.lproms.get(0).isread = true;
        stored.lproms.remove(1);
        stored.gproms.clear();
        CacheForEverHelper.saveAppPromResult(stored);

        HomeTabFragmentActivity home = start(HomeTabFragmentActivity.class);
        ListView list = list(home.getWindow().getDecorView());
        waitFor(() -> hasRows(list, 5));
        // The stored read flag survives the refresh for row 0, while row 1 still shows as new and
        // keeps the dot visible.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.app_new).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.app_new).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_tab_mine_dot).getVisibility());
    }

    @Test
    public void goodAppsPageListsPagesAndDownloads() throws Exception {
        GoodAppActivity page = start(GoodAppActivity.class);
        ListView list = list(page.getWindow().getDecorView());
        waitFor(() -> hasRows(list, 10));
        assertEquals("相机美颜", text(list.getChildAt(0), R.id.app_name));

        pullUp(list);
        // Ten rows make the first page; the pull-up appends two more, and the forever cache holds
        // all twelve.
        waitFor(() -> list.getAdapter().getCount() == 12);
        assertEquals(12, CacheForEverHelper.loadAppList().getAppList().size());

        list.setSelection(0);
        // Scrolls back to the top and lets layout run so that child 0 is the first app again.
        idle(100);
        list.getChildAt(0).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> new File(CacheManager.getDownloadDir(), "a1.apk").length() > 0);
    }
}

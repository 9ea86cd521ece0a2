package com.iflytek.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.protocol.ConfigProtocol;
import com.iflytek.http.protocol.HttpRequestSender;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.q_app_prom.QueryAppPromRequest;
import com.iflytek.http.protocol.q_app_prom.q_app_prom_result;
import com.iflytek.stub.server.StandInServer;
import com.iflytek.ui.helper.CacheManager;
import com.iflytek.voiceshow.R;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** J11-J12: the discovery tab's promotions and downloads; the good-apps page lists, pages and downloads. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryAppsTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        System.setProperty(ConfigProtocol.SERVER_SETTING, server.getUrl());
        SessionManager.getInstance().setConfig(new ConfigInfo(), false);
        CacheForEverHelper.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(ConfigProtocol.SERVER_SETTING);
    }

    private static ListView list(View root) {
        return ((PullToRefreshBase<ListView>) root.findViewById(R.id.list_view)).getRefreshableView();
    }

    private static String name(ListView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.app_name)).getText().toString();
    }

    /** Taps a row, then the picture of the dialog it opens. */
    private static void tapRowAndPicture(ListView list, int row) {
        list.getChildAt(row).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.picture_dialog_img).performClick();
    }

    @Test
    public void discoveryTabListsPromotionsAndDownloadsOrOpensThem() throws Exception {
        HomeTabFragmentActivity home = Robolectric.buildActivity(HomeTabFragmentActivity.class).setup().get();
        ListView list = list(home.getWindow().getDecorView());
        BrowseTest.waitFor(() -> BrowseTest.hasRows(list, 5));
        assertEquals("新年铃声活动", name(list, 0));
        assertEquals("天气预报", name(list, 2));
        View dot = home.findViewById(R.id.home_tab_mine_dot);
        assertEquals(View.VISIBLE, dot.getVisibility());

        tapRowAndPicture(list, 2);
        BrowseTest.waitFor(() -> new File(CacheManager.b(), "g1.apk").length() > 0);

        tapRowAndPicture(list, 0);
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(server.getUrl() + "page/act1.html", browser.getDataString());
        assertEquals(View.VISIBLE, dot.getVisibility());

        // A web promotion whose link is an APK is downloaded; with every one read, the dot goes.
        tapRowAndPicture(list, 1);
        BrowseTest.waitFor(() -> new File(CacheManager.b(), "p2.apk").length() > 0);
        assertEquals(View.GONE, dot.getVisibility());
    }

    @Test
    public void storedPromotionsAreRefreshedKeepingWhatWasRead() throws Exception {
        q_app_prom_result stored = (q_app_prom_result) HttpRequestSender.execute(new QueryAppPromRequest());
        stored.lproms.get(0).isread = true;
        stored.lproms.remove(1);
        stored.gproms.clear();
        CacheForEverHelper.saveAppPromResult(stored);

        HomeTabFragmentActivity home = Robolectric.buildActivity(HomeTabFragmentActivity.class).setup().get();
        ListView list = list(home.getWindow().getDecorView());
        BrowseTest.waitFor(() -> BrowseTest.hasRows(list, 5));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.app_new).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.app_new).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_tab_mine_dot).getVisibility());
    }

    @Test
    public void goodAppsPageListsPagesAndDownloads() throws Exception {
        GoodAppActivity page = Robolectric.buildActivity(GoodAppActivity.class).setup().get();
        ListView list = list(page.getWindow().getDecorView());
        BrowseTest.waitFor(() -> BrowseTest.hasRows(list, 10));
        assertEquals("相机美颜", name(list, 0));

        list.setSelection(9);
        StartTest.idle(100);
        View pull = page.findViewById(R.id.list_view);
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, 100, 0));
        BrowseTest.waitFor(() -> list.getAdapter().getCount() == 12);
        assertEquals(12, CacheForEverHelper.loadAppList().getAppList().size());

        list.setSelection(0);
        StartTest.idle(100);
        list.getChildAt(0).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        BrowseTest.waitFor(() -> new File(CacheManager.b(), "a1.apk").length() > 0);
    }
}

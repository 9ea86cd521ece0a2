package com.iflytek.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.protocol.ConfigProtocol;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.push.BaiduUserInfo;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.stub.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** J16: the home screen's Mine tab (MyPageTabFragment): header, coin sync, menu entries, logout and login. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    private StandInServer server;
    private HomeTabFragmentActivity home;

    @Before
    public void setUp() throws Exception {
        server = BrowseTest.startLoggedIn();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(ConfigProtocol.SERVER_SETTING);
    }

    /** Opens home on its Mine tab and returns the tab's menu list. */
    private ListView openMine() {
        home = Robolectric.buildActivity(HomeTabFragmentActivity.class).setup().get();
        home.findViewById(R.id.home_tab_mine).performClick();
        StartTest.idle(100);
        return (ListView) home.findViewById(R.id.mypage_list);
    }

    /** The menu row with this title, as the adapter makes it. */
    private static View entry(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView t = (TextView) row.findViewById(R.id.mypage_item_title);
            if (t != null && title.contentEquals(t.getText())) {
                return row;
            }
        }
        return null;
    }

    private static String value(ListView list, String title) {
        return ((TextView) entry(list, title).findViewById(R.id.mypage_item_value)).getText().toString();
    }

    private static String name(HomeTabFragmentActivity home) {
        return ((TextView) home.findViewById(R.id.user_name)).getText().toString();
    }

    private static ConfigInfo saved() throws Exception {
        ConfigInfo info = ConfigInfo.load(RuntimeEnvironment.getApplication());
        return info != null ? info : new ConfigInfo();
    }

    @Test
    public void mineTabShowsUserAndCoinsFromServer() throws Exception {
        ListView list = openMine();
        assertEquals("小铃", name(home));
        BrowseTest.waitFor(() -> "120".equals(value(list, "金币")));
        assertEquals("20", SessionManager.getInstance().getConfigInfo().getAccountInfo().mFrezzMoney);
        BrowseTest.waitFor(() -> {
            try {
                return "120".equals(saved().getMoneyCount());
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void entriesOpenRingManagerAndMessages() throws Exception {
        ListView list = openMine();
        entry(list, "铃声管理").performClick();
        assertEquals(RingManagerActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        entry(list, "消息").performClick();
        assertEquals(MyMessageActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        entry(list, "个性推荐").performClick();
        assertEquals(KuRingRecommendActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutClearsSavedConfigAndUnbindsPush() throws Exception {
        BaiduUserInfo push = new BaiduUserInfo();
        push.mBaiduUserID = "pu10001";
        push.mBaiduChannelID = "ch10001";
        CacheForEverHelper.a(CacheForEverHelper.KEY_BAIDU_USER_INFO, push, -1);
        ListView list = openMine();
        // The coin sync saves the logged-in config first.
        BrowseTest.waitFor(() -> {
            try {
                return saved().isLogin();
            } catch (Exception e) {
                return false;
            }
        });
        home.findViewById(R.id.log_out).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("你确定要退出登录吗？", shadowOf(confirm).getTitle().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        BrowseTest.waitFor(() -> server.table("pushchannels").isEmpty());
        BrowseTest.waitFor(() -> {
            try {
                return saved().isNotLogin();
            } catch (Exception e) {
                return false;
            }
        });
        assertTrue(SessionManager.getInstance().getConfigInfo().isNotLogin());
        // Home stays, the tab showing the logged-out header.
        assertTrue(!home.isFinishing());
        assertEquals("未登录", name(home));
        assertEquals(View.GONE, entry(list, "金币").findViewById(R.id.mypage_item_value).getVisibility());
    }

    @Test
    public void loggedOutUserLogsInThroughDialogAndGoesToOwnPage() throws Exception {
        SessionManager.getInstance().getConfigInfo().setAccountInfo(null);
        ListView list = openMine();
        assertEquals("未登录", name(home));
        entry(list, "铃声管理").performClick();
        assertNull(shadowOf(home).getNextStartedActivity());

        home.findViewById(R.id.user_icon).performClick();
        AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(login);
        ((EditText) shadowOf(login).getView()).setText("13800000001");
        login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        BrowseTest.waitFor(() -> "小铃".equals(name(home)));
        assertEquals("com.iflytek.ui.UserMainPageActivity",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}

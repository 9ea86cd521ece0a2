/*
 * Checks the home screen's Mine tab. It covers header and coin values synced from the server into
 * the session and the saved config, menu rows that start their activities, logout through a
 * confirm dialog, and login through a phone-number dialog. Every test opens the tab with openMine,
 * which stores the activity in the home field that the intent checks later read. Menu rows are
 * found by title through the adapter rather than on screen, so entries outside the visible area
 * can still be clicked.
 */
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
import com.iflytek.http.protocol.HttpRequestSender;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.loadconfig.ConfigRequest;
import com.iflytek.push.BaiduUserInfo;
import com.iflytek.ringdiyclient.ringedit.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** J16: the home screen's Mine tab (MyPageTabFragment): header, coin sync, menu entries, logout and login. */
public class MineTest extends StandInTestBase {

    /**
     * Set by openMine; null before it runs.
     */
    private HomeTabFragmentActivity home;

    /** Opens home on its Mine tab and returns the tab's menu list. */
    private ListView openMine() {
        home = start(HomeTabFragmentActivity.class);
        home.findViewById(R.id.home_tab_mine).performClick();
        // Idles so the tab switch and the fragment's list layout finish before the list is looked
        // up.
        idle(100);
        return (ListView) home.findViewById(R.id.mypage_list);
    }

    /** The menu row with this title, as the adapter makes it. */
    private static View entry(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // With a null convertView the adapter builds a fresh row on every call, so values read
            // from it reflect the data at that moment, and polls must call entry again.
            View row = list.getAdapter().getView(i, null, list);
            TextView t = (TextView) row.findViewById(R.id.mypage_item_title);
            if (t != null && title.contentEquals(t.getText())) {
                return row;
            }
        }
        // Null when no row has the title; a caller that clicks it then throws.
        return null;
    }

    private static ConfigInfo saved() throws Exception {
        ConfigInfo info = ConfigInfo.load(RuntimeEnvironment.getApplication());
        // An empty ConfigInfo stands in when nothing is saved yet, so polls can call isLogin or
        // getMoneyCount before the first save.
        return info != null ? info : new ConfigInfo();
    }

    @Test
    public void mineTabShowsUserAndCoinsFromServer() throws Exception {
        ListView list = openMine();
        assertEquals("小铃", text(home, R.id.user_name));
        // The value 120 arrives with the coin sync from the server.
        waitFor(() -> "120".equals(text(entry(list, "金币"), R.id.mypage_item_value)));
        // The same sync sets the account's mFrezzMoney in the session.
        assertEquals("20", SessionManager.getInstance().getConfigInfo().getAccountInfo().mFrezzMoney);
        // The sync also writes the coins into the saved config.
        waitFor(() -> "120".equals(saved().getMoneyCount()));
    }

    @Test
    public void entriesOpenRingManagerMessagesAndTheUnicomUsersOffers() throws Exception {
        // 10004: an unpaid unicom user who may open the DIY ring and has the free-flow offer.
        SessionManager.getInstance().setConfig((ConfigInfo) HttpRequestSender.execute(new ConfigRequest("10004", null)), true);
        ListView list = openMine();
        entry(list, "开通铃钻").performClick();
        assertEquals(UpgradeDiyringLvZuanActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        entry(list, "联通免流量定制铃声").performClick();
        // Launches the offer page from the started intent to check the fee it shows.
        OpenUnicomFreeFlowDiyRingActivity free = start(OpenUnicomFreeFlowDiyRingActivity.class, shadowOf(home).getNextStartedActivity());
        assertTrue(text(free, R.id.fee).startsWith("5元/月"));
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
        // Stores push ids so that logout has a registration to remove.
        CacheForEverHelper.putCache(CacheForEverHelper.KEY_BAIDU_USER_INFO, push, -1);
        ListView list = openMine();
        // The coin sync saves the logged-in config first.
        waitFor(() -> saved().isLogin());
        home.findViewById(R.id.log_out).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("你确定要退出登录吗？", shadowOf(confirm).getTitle().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Logout deletes the user's push channel on the server, so the pushchannels table empties.
        waitFor(() -> server.table("pushchannels").isEmpty());
        waitFor(() -> saved().isNotLogin());
        assertTrue(SessionManager.getInstance().getConfigInfo().isNotLogin());
        // Home stays, the tab showing the logged-out header.
        assertTrue(!home.isFinishing());
        assertEquals("未登录", text(home, R.id.user_name));
        // Once logged out, the coins row hides its value.
        assertEquals(View.GONE, entry(list, "金币").findViewById(R.id.mypage_item_value).getVisibility());
    }

    @Test
    public void ringManagerAsksALoggedOutUserToLogInAndThenOpens() throws Exception {
        // Clearing the account logs the session out before the tab builds its header.
        SessionManager.getInstance().getConfigInfo().setAccountInfo(null);
        ListView list = openMine();
        entry(list, "铃声管理").performClick();
        AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(login);
        ((EditText) shadowOf(login).getView()).setText("13800000001");
        login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // peek leaves the intent queued for the check that follows.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(RingManagerActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedOutUserLogsInThroughDialogAndGoesToOwnPage() throws Exception {
        SessionManager.getInstance().getConfigInfo().setAccountInfo(null);
        ListView list = openMine();
        assertEquals("未登录", text(home, R.id.user_name));
        entry(list, "铃声管理").performClick();
        // Nothing starts while logged out; the only activity started after logging in from the
        // avatar is the user's own page, not the ring manager.
        assertNull(shadowOf(home).getNextStartedActivity());

        home.findViewById(R.id.user_icon).performClick();
        AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(login);
        ((EditText) shadowOf(login).getView()).setText("13800000001");
        login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "小铃".equals(text(home, R.id.user_name)));
        assertEquals("com.iflytek.ui.UserMainPageActivity",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}

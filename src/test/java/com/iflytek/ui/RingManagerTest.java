/*
 * Exercises RingManagerActivity, whose first fragment, a RingManagerFragment, holds one
 * pull-to-refresh list per tab. list() reaches those lists by reflection, and TABS maps the same
 * indexes to the tab views. open() starts the page and waits for the tab 0 list; tests then switch
 * tabs, open a row's actions with tapAction, and check rows and dialogs. Server totals are checked
 * through protocol requests made with ask. The last tests bind a caller for a user without one and
 * drive playback from the notification.
 */
package com.iflytek.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.iflytek.control.dialog.BindAccountDialog;
import com.iflytek.control.dialog.LikeResultDialog;
import com.iflytek.control.dialog.SetLocalRingDialog;
import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.http.protocol.HttpRequestSender;
import com.iflytek.http.protocol.ProtocolRequest;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.loadconfig.ConfigRequest;
import com.iflytek.http.protocol.querydownloadworklist.DownloadWorkListRequest;
import com.iflytek.http.protocol.querydymlist.FriendsDymInfo;
import com.iflytek.http.protocol.querylikelist.LikeListRequest;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayerService;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.ui.fragment.BaseBLIVFragment;
import com.iflytek.ui.fragment.RingManagerFragment;
import com.iflytek.ui.helper.CacheManager;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** J20: the ring manager's four tabs list user 10001's rings; rows are removed, liked and downloaded. */
public class RingManagerTest extends StandInTestBase {

    /**
     * Indexed like the fragment's lists: 0 download, 1 make, 2 cr, 3 love.
     */
    private static final int[] TABS = {R.id.tab_download_text, R.id.tab_make_text, R.id.tab_cr_text, R.id.tab_love_text};

    private RingManagerActivity page;

    @Before
    public void setUp() throws Exception {
        MyApplication.getInstance().initServices();
    }

    /** Starts the page as the Mine tab does, and waits for the downloaded rings. */
    private void open() throws Exception {
        page = start(RingManagerActivity.class, new Intent());
        waitFor(() -> hasRows(list(0), 10));
    }

    private RingManagerFragment fragment() {
        // Takes the first fragment the manager lists as the RingManagerFragment.
        return (RingManagerFragment) page.getSupportFragmentManager().getFragments().get(0);
    }

    private ListView list(int tab) {
        return list(page, tab);
    }

    /** The list of a tab of the ring manager page. */
    static ListView list(RingManagerActivity page, int tab) {
        try {
            // mRefreshViewPagers is private, so it is read by reflection. A missing or
            // inaccessible field fails the test as an AssertionError instead of a checked
            // exception.
            Field lists = RingManagerFragment.class.getDeclaredField("mRefreshViewPagers");
            lists.setAccessible(true);
            Object fragment = page.getSupportFragmentManager().getFragments().get(0);
            return ((PullToRefreshListView[]) lists.get(fragment))[tab].getRefreshableView();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private ListView showTab(int tab, int rows) throws Exception {
        page.findViewById(TABS[tab]).performClick();
        waitFor(() -> hasRows(list(tab), rows));
        return list(tab);
    }

    private static String title(ListView list, int i) {
        return text(list.getChildAt(i), R.id.ring_title);
    }

    /** Opens row i's actions and taps one of them. */
    private static void tapAction(ListView list, int i, int action) {
        list.getChildAt(i).findViewById(R.id.ring_open).performClick();
        // The 100 ms idle lets the actions open before the row is looked up again and the action
        // is tapped.
        idle(100);
        list.getChildAt(i).findViewById(action).performClick();
    }

    private static BasePageResult ask(ProtocolRequest request) throws Exception {
        // Sends the request from the test itself, not through the page, so the totals read are the
        // server's own.
        return (BasePageResult) HttpRequestSender.execute(request);
    }

    @Test
    public void eachTabListsTheUsersRingsAndTheDownloadsPage() throws Exception {
        open();
        assertEquals("晨光", title(list(0), 0));
        ((PullToRefreshBase.OnRefreshListener2) fragment()).onPullUpToRefresh(null);
        waitFor(() -> list(0).getAdapter().getCount() == 12);
        assertEquals("我的生日歌", title(showTab(1, 3), 0));
        assertEquals("开心", title(showTab(2, 3), 0));
        assertEquals("周末愉快", title(showTab(3, 3), 0));
    }

    @Test
    public void removingADownloadDeletesItsFileAndTheServerRow() throws Exception {
        open();
        FriendsDymInfo first = (FriendsDymInfo) list(0).getAdapter().getItem(0);
        // The file is named the way the fragment names a downloaded ring, so deleting the row has
        // a real file to remove.
        File file = new File(CacheManager.getDownloadDir(),
                BaseBLIVFragment.getRingTitle(first.getTitle(), first.mWorkAuthor, first.getAudioUrl()));
        assertTrue(file.createNewFile());
        tapAction(list(0), 0, R.id.action_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // One of the 10 shown rows goes, leaving 9 with the second ring first.
        waitFor(() -> list(0).getAdapter().getCount() == 9);
        assertEquals("微风", title(list(0), 0));
        assertFalse(file.exists());
        // The server held 12 downloads, the 10 shown plus 2 on the next page, so 11 remain after
        // the delete.
        assertEquals(11, ask(new DownloadWorkListRequest("10001", "0")).total);
    }

    @Test
    public void unlikeOnTheLikedTabRemovesTheRingThereAndOnTheServer() throws Exception {
        open();
        ListView liked = showTab(3, 3);
        tapAction(liked, 0, R.id.action_delete);
        waitFor(() -> liked.getAdapter().getCount() == 2);
        assertEquals("新年好", title(liked, 0));
        // The liked list drops from 3 to 2, both on screen and on the server.
        assertEquals(2, ask(new LikeListRequest("10001", "1", "0")).total);
    }

    @Test
    public void aLikeFromTheListReachesTheServerAndIsShown() throws Exception {
        open();
        tapAction(list(0), 0, R.id.action_like);
        // The 3 liked rings plus the new like make 4.
        waitFor(() -> ask(new LikeListRequest("10001", "1", "0")).total == 4);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof LikeResultDialog);
        assertEquals("1", text(list(0).getChildAt(0), R.id.ring_like_count));
    }

    @Test
    public void downloadingARowOffersToSetItAsALocalRing() throws Exception {
        open();
        tapAction(list(0), 0, R.id.action_download);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SetLocalRingDialog
                && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void colourRingTabWithoutACallerBindsOneThenLists() throws Exception {
        // 10003 signed in by QQ and has no phone number.
        SessionManager.getInstance().setConfig((ConfigInfo) HttpRequestSender.execute(new ConfigRequest("10003", null)), true);
        // Started directly rather than through open(), so no tab 0 rows are waited for.
        page = start(RingManagerActivity.class, new Intent());
        page.findViewById(R.id.tab_cr_text).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof BindAccountDialog);
        Dialog bind = ShadowDialog.getLatestDialog();
        ((EditText) bind.findViewById(R.id.bind_number)).setText("13800000001");
        bind.findViewById(R.id.bind_ok).performClick();
        // After binding, the cr tab is expected to list 3 rings and the session to hold the bound
        // number as caller.
        waitFor(() -> hasRows(list(2), 3));
        assertEquals("13800000001", AppConfigHolder.getInstance().getConfigInfo().getCaller());
    }

    @Test
    public void theNotificationsPlayStopsAndReplaysTheRowThatPutItUp() throws Exception {
        // Every source lasts 3000 ms with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        open();
        showTab(1, 3).getChildAt(0).findViewById(R.id.ring_play).performClick();
        PlayerService player = MyApplication.getInstance().getPlayerService();
        waitFor(() -> player.getPlayState() == PlayState.PLAYING);
        NotificationManager nm = (NotificationManager) page.getSystemService(Context.NOTIFICATION_SERVICE);
        // The content intent of the first notification toggles playback: the first send stops the
        // ring and the second plays it again.
        PendingIntent play = shadowOf(nm).getAllNotifications().get(0).contentIntent;
        play.send();
        waitFor(() -> player.getCurrentItem() == null);
        play.send();
        waitFor(() -> player.getPlayState() == PlayState.PLAYING);
    }
}

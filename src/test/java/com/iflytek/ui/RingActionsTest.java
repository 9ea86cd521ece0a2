package com.iflytek.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.iflytek.http.protocol.HttpRequestSender;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.loadconfig.ConfigRequest;
import com.iflytek.http.protocol.querycolumnres.QueryColumnResRequest;
import com.iflytek.http.protocol.querycolumnres.QueryColumnResResult;
import com.iflytek.http.protocol.queryringreslist.QueryRingResListResult.RingResItem;
import com.iflytek.http.protocol.setorcancelenjoyuser.a_2;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.PlayerService;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.ui.viewentity.BaseBLIViewEntity;

import java.io.File;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * J28: the ring actions of BaseBLIViewEntity, through a page made on it here (its program
 * subclasses come into the build with their own screens), on the stand-in's ring 1001.
 */
public class RingActionsTest extends StandInTestBase {

    private AnimationActivity host;
    private RingPage page;
    private RingResItem ring;

    /** The smallest page of rings on BaseBLIViewEntity, with its protected actions opened up. */
    static class RingPage extends BaseBLIViewEntity {

        RingPage(AnimationActivity activity) {
            super(activity, activity.getApplication(), activity);
        }

        @Override
        protected View createView() {
            return new View(mContext);
        }

        @Override
        protected PlayableItem createPlayableItem(Object item, String tempPath) {
            return createPlayableItemByRingItem((RingResItem) item, tempPath);
        }

        @Override
        protected String formatAudioCacheFileName(Object item) {
            return formatPlayCacheFileByRingItem((RingResItem) item);
        }

        @Override
        protected boolean isTheSamePlayableItem(PlayableItem item1, PlayableItem item2, int i1, int i2) {
            return item1 != null && item1 == item2;
        }

        @Override
        public void notifySetColorRingAdapter() {
        }

        int play(RingResItem item) {
            return playOrStop(item, 0);
        }

        void setLocal(String type, RingResItem item) {
            setLocalRing(type, item);
        }

        void order(RingResItem item) {
            setColorRing(item, false);
        }

        String savedPath(RingResItem item) {
            return getRingPath(item.getTitle(), item.getAudioUrl());
        }

        void shareUrl(RingResItem item) {
            requestShareUrl(item.getId(), item.getType());
        }

        void likeCommentFollow(RingResItem item) {
            requestLikeOrUnLike(item.getId(), item.getType(), true);
            addComment("10001", item.getId(), "1", "好听");
            setOrCancelEnjoyUser(new a_2(null, "10002", true), AppConfigHolder.getInstance().getConfigInfo());
        }
    }

    @Before
    public void setUp() throws Exception {
        MyApplication.getInstance().initServices();
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ring = ((QueryColumnResResult) HttpRequestSender.execute(new QueryColumnResRequest("101"))).wks.get(0);
        host = start(AnimationActivity.class);
        page = new RingPage(host);
        page.getView();
    }

    @Test
    public void playStreamsTheRingIntoItsCacheThenStopsAndPlaysTheCachedFile() throws Exception {
        PlayerService player = MyApplication.getInstance().getPlayerService();
        String cache = new File(com.iflytek.ui.helper.o.b(ring.getAudioUrl())).getPath();
        assertEquals(1, page.play(ring));
        assertTrue(player.getCurrentItem().isStream());
        waitFor(() -> new File(cache).length() > 0);
        assertEquals(0, page.play(ring));
        assertNull(player.getCurrentItem());

        assertEquals(1, page.play(ring));
        assertEquals(cache, player.getCurrentItem().getSource());
    }

    @Test
    public void aDownloadedRingIsSetAsAlarmThenAsSmsToneUnderTheNameItIsLookedUpBy() throws Exception {
        page.setLocal("1", ring);
        waitFor(() -> RingtoneManager.getActualDefaultRingtoneUri(host, RingtoneManager.TYPE_ALARM) != null);
        Uri alarm = RingtoneManager.getActualDefaultRingtoneUri(host, RingtoneManager.TYPE_ALARM);
        assertEquals(page.savedPath(ring), alarm.getPath());
        assertTrue(new File(alarm.getPath()).length() > 0);
        assertEquals(host.getString(R.string.set_alarm_success), ShadowToast.getTextOfLatestToast());

        page.setLocal("2", ring);
        waitFor(() -> RingtoneManager.getActualDefaultRingtoneUri(host, RingtoneManager.TYPE_NOTIFICATION) != null);
        assertEquals(alarm, RingtoneManager.getActualDefaultRingtoneUri(host, RingtoneManager.TYPE_NOTIFICATION));
        assertEquals(host.getString(R.string.set_sms_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void likeCommentAndFollowChangeTheServersData() throws Exception {
        page.likeCommentFollow(ring);
        waitFor(() -> server.table("comments").size() == 1 && server.table("enjoys").size() == 1
                && ((QueryColumnResResult) HttpRequestSender.execute(new QueryColumnResRequest("101")))
                        .wks.get(0).getLikeCount() == 1);
        Map<String, String> comment = server.table("comments").get(0);
        assertEquals("10001|1001|好听", comment.get("userid") + "|" + comment.get("workid") + "|" + comment.get("content"));
        assertEquals("10001>10002", server.table("enjoys").get(0).get("userid") + ">" + server.table("enjoys").get(0).get("targetid"));
    }

    @Test
    public void aShareUrlRequestThatCannotReachTheServerClosesItsWaitDialog() throws Exception {
        server.stop();
        page.shareUrl(ring);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(host.getString(R.string.network_exception_retry_later), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOrderWithoutLoginAsksForThePhoneNumberAndIsMadeOnceLoggedIn() throws Exception {
        SessionManager.getInstance().setConfig((ConfigInfo) HttpRequestSender.execute(new ConfigRequest(null, null)), true);
        page.order(ring);
        idle(100);
        AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("手机号登录", shadowOf(login).getTitle().toString());
        ((EditText) shadowOf(login).getView()).setText("13800000001");
        login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(StandInTestBase::openServiceDialogShown);
        assertEquals("10001", AppConfigHolder.getInstance().getConfigInfo().getUserId());
    }
}

/*
 * Opens ColumnDetailActivity for column 101 and exercises its ring list: paging, playback with its
 * notification, likes against the server and a like that fails, a download followed by setting the
 * ring as the phone ringtone or a contact's ring, and ordering a colour ring as non-subscriber and
 * subscriber. The setup gives every media file a 3000 ms length and waits for 21 rows. The helpers
 * map a ring index to its visible row, past the header row and any scrolling.
 */
package com.iflytek.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.iflytek.control.dialog.SetLocalRingDialog;
import com.iflytek.http.protocol.HttpRequestSender;
import com.iflytek.http.protocol.querycolumnlist.Column;
import com.iflytek.http.protocol.querycolumnres.QueryColumnResRequest;
import com.iflytek.http.protocol.querycolumnres.QueryColumnResResult;
import com.iflytek.http.protocol.queryringreslist.QueryRingResListResult.RingResItem;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayerService;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.ui.act.ColumnDetailActivity;
import com.iflytek.ui.helper.CacheManager;
import com.iflytek.ui.setring.SelectContactActivity;
import com.iflytek.utility.ContactInfo;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** J08: a column's rings are listed and paged, played, liked, downloaded and set, and ordered as colour ring. */
public class ColumnDetailTest extends StandInTestBase {

    private ColumnDetailActivity page;
    private ListView list;

    @Before
    public void openColumn() throws Exception {
        MyApplication.getInstance().initServices();
        // Every data source reports 3000 ms and no preparation delay, so ShadowMediaPlayer can
        // prepare any ring.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        JSONObject col = new JSONObject();
        col.put("id", "101");
        col.put("name", "每周新歌");
        page = start(ColumnDetailActivity.class, new Intent().putExtra("category", new Column(col)));
        list = ((PullToRefreshBase<ListView>) page.findViewById(R.id.list_view)).getRefreshableView();
        waitFor(() -> hasRows(list, 21));
    }

    /** The row of ring i (the list's first row is the column's header). */
    private View row(int i) {
        idle(100);
        // One is added for the header, and the first visible position is taken off to turn a list
        // position into a child index: ring 3 with first visible position 2 is child 3 + 1 - 2 =
        // 2.
        return list.getChildAt(i + 1 - list.getFirstVisiblePosition());
    }

    private View openRow(int i) {
        // The row is looked up again after the click, and that row's action buttons are the ones
        // the tests press.
        row(i).findViewById(R.id.ring_open).performClick();
        return row(i);
    }

    private String likeCountShown(int i) {
        return text(row(i), R.id.ring_like_count);
    }

    /** The first ring's like count as the server answers it to the program's own request. */
    private static int likeCountAtServer() throws Exception {
        // The count comes from the server through HttpRequestSender.execute, not from the list;
        // wks.get(0) is the first ring.
        return ((QueryColumnResResult) HttpRequestSender.execute(new QueryColumnResRequest("101"))).wks.get(0).getLikeCount();
    }

    @Test
    public void listsAndPagesTheColumnsRings() throws Exception {
        assertEquals("晨光", text(row(0), R.id.ring_title));
        ((PullToRefreshBase.OnRefreshListener2) page.getSupportFragmentManager().getFragments().get(0)).onPullUpToRefresh(null);
        // The page's first fragment is told of a pull-up directly, with no gesture; the adapter
        // then holds the header and 25 rings, so ring 24 sits at position 25.
        waitFor(() -> list.getAdapter().getCount() == 26);
        assertEquals("明天", ((RingResItem) list.getItemAtPosition(25)).getTitle());
    }

    @Test
    public void playStartsAndStopsThePlayerAndShowsTheNotification() throws Exception {
        PlayerService player = MyApplication.getInstance().getPlayerService();
        row(0).findViewById(R.id.ring_play).performClick();
        // Playback is waited for; the first notification's title is then the ring's title.
        waitFor(() -> player.getPlayState() == PlayState.PLAYING);
        NotificationManager nm = (NotificationManager) page.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("晨光", shown.extras.getString(Notification.EXTRA_TITLE));

        // A second tap on the same play button stops playback and clears the current item.
        row(0).findViewById(R.id.ring_play).performClick();
        assertNull(player.getCurrentItem());
        // A tap on the notification goes back to the list, which plays its ring again.
        shown.contentIntent.send();
        waitFor(() -> player.getPlayState() == PlayState.PLAYING);
    }

    @Test
    public void likeAndUnlikeChangeTheServersCountAndAFailedLikeIsUndone() throws Exception {
        // A logged-out user logs in through the dialog the like opens, and the like goes on.
        SessionManager.getInstance().getConfigInfo().setAccountInfo(null);
        // The like of a logged-out user opens an AlertDialog whose view is the phone number field.
        openRow(0).findViewById(R.id.action_like).performClick();
        AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(login).getView()).setText("13800000001");
        // The positive button logs in with the number, and the pending like goes on: the row shows
        // 1, and the server's count follows.
        login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "1".equals(likeCountShown(0)));
        waitFor(() -> likeCountAtServer() == 1);
        // The second tap unlikes; the row shows 0 at once, before the server's count drops.
        row(0).findViewById(R.id.action_like).performClick();
        assertEquals("0", likeCountShown(0));
        waitFor(() -> likeCountAtServer() == 0);

        server.stop();
        row(0).findViewById(R.id.action_like).performClick();
        // With the server stopped, the item's count rises to 1 at once, before the request fails.
        assertEquals(1, ((RingResItem) list.getItemAtPosition(1)).getLikeCount());
        // The failed request undoes the like: the count goes back to 0 and a toast names the ring.
        waitFor(() -> "0".equals(likeCountShown(0)));
        assertEquals("由于网络原因，喜欢\"晨光\"失败", ShadowToast.getTextOfLatestToast());
    }

    /** Downloads the first ring through its row's action and returns the set-ring dialog that follows. */
    private SetLocalRingDialog download() throws Exception {
        // The earlier dialog is kept so that the wait only ends on a new dialog that is showing.
        Dialog before = ShadowDialog.getLatestDialog();
        row(0).findViewById(R.id.action_download).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return (SetLocalRingDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void downloadThenSetAsRingtoneAndAsAContactsRing() throws Exception {
        openRow(0);
        download().findViewById(R.id.set_ring_phone).performClick();
        // Setting the phone ring makes the default ringtone URI point to a non-empty file under
        // the download directory.
        Uri ring = RingtoneManager.getActualDefaultRingtoneUri(page, RingtoneManager.TYPE_RINGTONE);
        assertTrue(ring.getPath().startsWith(CacheManager.getDownloadDir()) && new File(ring.getPath()).length() > 0);

        // A second download gives a fresh dialog for the contact case.
        SetLocalRingDialog dialog = download();
        dialog.findViewById(R.id.set_ring_contact).performClick();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(SelectContactActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent()); // no contact: nothing is set
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.set_ring_contact).performClick();
        pick = shadowOf(page).getNextStartedActivityForResult().intent;
        // The contact goes back as a ContactInfo in a Bundle under extra_bundle_name, inside the
        // result under extra_intent_name.
        Bundle contact = new Bundle();
        contact.putSerializable("extra_bundle_name", new ContactInfo(7, "小王"));
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("extra_intent_name", contact));
        // No contacts provider is registered, so the resolver records the update.
        assertEquals(ring.toString(), shadowOf(page.getContentResolver()).getUpdateStatements().get(0)
                .getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
        // Once a contact's ring is set, the dialog closes.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void orderingAColourRingOffersTheServiceOrListsTheRingInTheRingManager() throws Exception {
        // The first user is not a subscriber, so ordering offers the service in a dialog that
        // names the ring.
        openRow(0).findViewById(R.id.action_set_cr).performClick();
        waitFor(StandInTestBase::openServiceDialogShown);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("《晨光》"));

        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        synchronized (server) {
            server.table("users").get(0).put("ringstatus", "1"); // a subscriber
        }
        // As a subscriber, the same tap orders the ring, and the dialog shows the confirmation
        // message.
        row(0).findViewById(R.id.action_set_cr).performClick();
        waitFor(() -> "彩铃将在24小时内生效".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        // The ordered ring then shows first on the colour-ring tab of the ring manager.
        RingManagerActivity manager = start(RingManagerActivity.class, new Intent());
        manager.findViewById(R.id.tab_cr_text).performClick();
        waitFor(() -> "晨光".equals(text(RingManagerTest.list(manager, 2).getChildAt(0), R.id.ring_title)));
    }
}

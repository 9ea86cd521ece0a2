/*
 * Exercises the message centre and the ring-recommendation page: paging of the user's messages,
 * and which user page a tap on message text, an avatar or a sender name starts. It also covers
 * opening from a pushed-message intent, the failure text when the server is down, and the download
 * or browser action of recommendation rows. Each test starts an activity, waits for its
 * pull-to-refresh list to hold rows, then reads row views or takes started intents off the queue
 * one at a time.
 */
package com.iflytek.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.ui.helper.CacheManager;
import com.iflytek.ui.viewentity.UserMessageAdapter;
import com.iflytek.utility.PushUtils;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** J21 my messages and J13 ring recommendations, against the stand-in's messages of user 10001 and system messages. */
public class MessagesTest extends StandInTestBase {

    private static ListView list(BasePH20Activity page) {
        return ((PullToRefreshBase<ListView>) page.findViewById(R.id.base_pulllist)).getRefreshableView();
    }

    private static String accountId(Intent intent) {
        // User-page intents carry the target account as a serializable AccountInfo under bindinfo,
        // and only its id is compared.
        return ((AccountInfo) intent.getSerializableExtra("bindinfo")).mId;
    }

    @Test
    public void myMessagesListTheUsersMessagesAndPage() throws Exception {
        MyMessageActivity page = start(MyMessageActivity.class);
        ListView list = list(page);
        // The first page holds ten rows; the pull-up appends the last two.
        waitFor(() -> hasRows(list, 10));
        assertEquals("阿杰 关注了你", text(list.getChildAt(0), R.id.content));
        assertEquals("2026-12-15 10:20", text(list.getChildAt(0), R.id.date_time));
        pullUp(list);
        waitFor(() -> list.getAdapter().getCount() == 12);
        list.setSelection(11);
        idle(100);
        // Row 11 may not be child 11 after scrolling, so the child index is offset by the first
        // visible position; for example, first visible 2 gives child 9.
        assertEquals("2026-12-06 08:00", text(list.getChildAt(11 - list.getFirstVisiblePosition()), R.id.date_time));
    }

    @Test
    public void tapsOnAMessageOpenTheUserItNamesOrItsSender() throws Exception {
        MyMessageActivity page = start(MyMessageActivity.class);
        ListView list = list(page);
        waitFor(() -> hasRows(list, 10));

        // The follow message opens the follower's page.
        TextView content = (TextView) list.getChildAt(0).findViewById(R.id.content);
        // The click is on the content view, not the row; for a follow message it opens the
        // follower, 10002.
        content.performClick();
        Intent user = shadowOf(page).getNextStartedActivity();
        assertEquals("com.iflytek.ui.UserMainPageActivity", user.getComponent().getClassName());
        assertEquals("10002", accountId(user));

        // The avatar opens the sender's page, not as the user's own.
        list.getChildAt(1).findViewById(R.id.author_icon).performClick();
        Intent sender = shadowOf(page).getNextStartedActivity();
        assertEquals("10003", accountId(sender));
        // The default of true makes the check fail when the extra is missing.
        assertFalse(sender.getBooleanExtra("isme", true));

        // A tap on the sender's name opens the sender alone: the row's own action is skipped once.
        content = (TextView) list.getChildAt(1).findViewById(R.id.content);
        ((Spanned) content.getText()).getSpans(0, 2, ClickableSpan.class)[0].onClick(content);
        content.performClick();
        assertEquals("10003", accountId(shadowOf(page).getNextStartedActivity()));
        // Null shows the row's own click started nothing after the span.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /** The pager's list whose rows are the user's messages, or null while none is. */
    private static ListView userMessages(ViewPager pager) {
        // ViewPager's child order need not match page positions, so each child is checked by its
        // adapter type.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView list = ((PullToRefreshBase<ListView>) pager.getChildAt(i).findViewById(R.id.base_pulllist))
                    .getRefreshableView();
            if (list.getAdapter() instanceof UserMessageAdapter) {
                return list;
            }
        }
        return null;
    }

    @Test
    public void aPushedMessageOpensTheMessageCentreOnTheUsersMessages() throws Exception {
        Intent push = PushUtils.buildMessageIntent(RuntimeEnvironment.getApplication(), "m1", "阿杰 关注了你", "1",
                "新消息", null, "1");
        MyMessageActivity page = start(MyMessageActivity.class, push);
        ViewPager pager = (ViewPager) page.findViewById(R.id.list_pager);
        // The list is looked up again on each poll because page 1 may not have been created yet.
        waitFor(() -> pager.getCurrentItem() == 1 && hasRows(userMessages(pager), 10));
        assertEquals("阿杰 关注了你", text(userMessages(pager).getChildAt(0), R.id.content));
    }

    @Test
    public void aFailedLoadShowsTheNetworkFailureText() throws Exception {
        // Stopping the server before start makes the first load fail.
        server.stop();
        MyMessageActivity page = start(MyMessageActivity.class);
        TextView empty = (TextView) page.findViewById(R.id.empty_image);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(page.getString(R.string.net_fail_tip), empty.getText().toString());
        // On failure the list is hidden and the empty view shows the network-failure text.
        assertEquals(View.GONE, page.findViewById(R.id.base_pulllist).getVisibility());
    }

    @Test
    public void recommendationsListSystemMessagesPageAndQueueADownload() throws Exception {
        KuRingManagerService.prepare(RuntimeEnvironment.getApplication()); // as the splash does
        KuRingRecommendActivity page = start(KuRingRecommendActivity.class);
        ListView list = list(page);
        waitFor(() -> hasRows(list, 10));
        assertEquals("铃声推荐", text(page, R.id.ph20_title));
        assertEquals("铃声客户端新版本", text(list.getChildAt(0), R.id.sys_msg_title));
        pullUp(list);
        list.setSelection(0);
        // Selection is reset just after the pull-up, so that once the two extra rows arrive and
        // layout settles, child 0 is the first system message.
        waitFor(() -> list.getAdapter().getCount() == 12);
        idle(100);

        list.getChildAt(0).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The download confirmation is titled with the app's name.
        assertEquals(page.getString(R.string.app_name), shadowOf(ask).getTitle().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming queues the download that writes ringtone.apk.
        waitFor(() -> new File(CacheManager.getDownloadDir(), "ringtone.apk").length() > 0);

        list.getChildAt(1).performClick();
        // Row 1 opens the browser on its page URL instead of asking.
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(server.getUrl() + "page/rec1.html", open.getDataString());
    }
}

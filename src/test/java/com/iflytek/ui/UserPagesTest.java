package com.iflytek.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.cache.CacheStorage;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.http.protocol.querymainpage.QueryMainPageResult;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.ui.viewentity.EnjoyUserAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J17-J19: a user's page (counts, follow, avatar), the following list and the works page, against the stand-in. */
public class UserPagesTest extends StandInTestBase {

    /** The page of a user, as the messages and follow lists start it. */
    static UserMainPageActivity open(String id, String nickname, boolean isMe) {
        AccountInfo account = new AccountInfo();
        account.mId = id;
        account.mNickName = nickname;
        // With "isme" false the page is another user's: its title reads TA的主页 and it shows the
        // follow button.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserMainPageActivity.class)
                .putExtra("bindinfo", account).putExtra("isme", isMe);
        return start(UserMainPageActivity.class, intent);
    }

    /**
     * Reads the arguments two at a time, so an odd count throws on the last key. LinkedHashMap
     * keeps the given order: row("id", "20011", "nickname", "用户1") gives {id=20011, nickname=用户1}.
     */
    private static Map<String, String> row(String... keyValues) {
        Map<String, String> row = new LinkedHashMap<String, String>();
        for (int i = 0; i < keyValues.length; i += 2) {
            row.put(keyValues[i], keyValues[i + 1]);
        }
        return row;
    }

    /** The list of the pager's page whose rows are users (EnjoyUserAdapter), or null. */
    private static ListView userList(ViewPager pager) {
        // Only pages the pager has already made are its children, so this returns null until the
        // list page is built, and callers inside waitFor treat that as "not yet".
        for (int i = 0; i < pager.getChildCount(); i++) {
            View list = pager.getChildAt(i).findViewById(R.id.list_view);
            if (list instanceof PullToRefreshListView
                    && ((PullToRefreshListView) list).getRefreshableView().getAdapter() instanceof EnjoyUserAdapter) {
                return ((PullToRefreshListView) list).getRefreshableView();
            }
        }
        return null;
    }

    @Test
    public void userPageShowsTheServersCountsAndFollowChangesThem() throws Exception {
        UserMainPageActivity page = open("10002", "阿木", false);
        // The works list can report its count before the main page's answer comes.
        waitFor(() -> "+关注".equals(text(page, R.id.mp_like_other_tip)));
        assertEquals("3", text(page, R.id.make_count));
        assertEquals("TA的主页", text(page, R.id.title));
        assertEquals("0", text(page, R.id.mylove_fans_count));

        // The button flips to 已关注 at once, before the server answers; the follow shows up
        // afterwards as one row in enjoys.
        page.findViewById(R.id.mp_like_other_tip).performClick();
        assertEquals("已关注", text(page, R.id.mp_like_other_tip));
        waitFor(() -> server.table("enjoys").size() == 1);
        // A fresh page reads the follow back from the server: one fan, and the button already
        // reads as followed.
        UserMainPageActivity again = open("10002", "阿木", false);
        waitFor(() -> "1".equals(text(again, R.id.mylove_fans_count)));
        assertEquals("已关注", text(again, R.id.mp_like_other_tip));

        again.findViewById(R.id.mp_like_other_tip).performClick();
        waitFor(() -> server.table("enjoys").isEmpty());

        // A follow the network loses flips back, with the reason.
        server.stop();
        again.findViewById(R.id.mp_like_other_tip).performClick();
        assertEquals("已关注", text(again, R.id.mp_like_other_tip));
        waitFor(() -> "+关注".equals(text(again, R.id.mp_like_other_tip)));
        assertEquals("由于网络原因，关注\"阿木\"失败", ShadowToast.getTextOfLatestToast());
        // The title-bar back button tells the list the user is not followed, as the back key does.
        again.findViewById(R.id.go_back).performClick();
        assertTrue(shadowOf(again).getResultIntent().getBooleanExtra("needupdate", false));
    }

    @Test
    public void aFailedMainPageAnswerLeavesTheCachedPage() throws Exception {
        // Seeds the cache for 99999 with seven works; the page shows that cached count before any
        // answer comes.
        QueryMainPageResult cached = new QueryMainPageResult();
        cached.mMake = 7;
        CacheStorage.saveMainPageResult(cached, "99999");
        UserMainPageActivity page = open("99999", "无名", false);
        assertEquals("7", text(page, R.id.make_count));
        // Ten rounds of 100 ms looper time and 50 ms sleep give the request time to fail; neither
        // the view nor the cache may change.
        for (int i = 0; i < 10; i++) {
            idle(100);
            Thread.sleep(50);
        }
        assertEquals("7", text(page, R.id.make_count));
        assertEquals(7, CacheStorage.loadMainPageResult("99999").mMake);
    }

    @Test
    public void followingListPagesAndUnfollowRemovesTheRowOnTheServer() throws Exception {
        // For i from 1 to 12, the ids run from "20011" to "20022", and each is followed by 10001,
        // so the following list has 12 entries.
        for (int i = 1; i <= 12; i++) {
            server.table("users").add(row("id", "200" + (10 + i), "nickname", "用户" + i));
            server.table("enjoys").add(row("userid", "10001", "targetid", "200" + (10 + i)));
        }
        UserMainPageActivity page = open("10001", "小铃", true);
        page.findViewById(R.id.mylove_person_layout).performClick();
        ViewPager pager = (ViewPager) page.findViewById(R.id.list_pager);
        // The first page holds 10 rows while the count label already shows all 12; pulling up
        // loads the remaining 2.
        waitFor(() -> userList(pager) != null && hasRows(userList(pager), 10));
        ListView list = userList(pager);
        assertEquals("12", text(page, R.id.mylove_person_count));
        assertEquals("用户1", text(list.getChildAt(0), R.id.name_like_me));

        pullUp(list);
        waitFor(() -> list.getAdapter().getCount() == 12);

        // Scrolling back to the top makes row 0 (用户1, id 20011) a child view again, so its follow
        // icon can be clicked.
        list.setSelection(0);
        idle(100);
        list.getChildAt(0).findViewById(R.id.user_item_enjoy_image).performClick();
        waitFor(() -> list.getAdapter().getCount() == 11);
        // Unfollowing removes the row from the list, its enjoys row on the server, and one from
        // the count label: 12 becomes 11.
        assertEquals(11, server.table("enjoys").size());
        assertTrue(server.table("enjoys").stream().noneMatch(r -> "20011".equals(r.get("targetid"))));
        assertEquals("11", text(page, R.id.mylove_person_count));
    }

    @Test
    public void anUploadedAvatarIsStoredByTheServerAndShown() throws Exception {
        UserMainPageActivity page = open("10001", "小铃", true);
        // The avatar click opens a picker; the test answers it with a 200 by 200 PNG written to
        // the app's files folder, then answers the crop request with an empty result.
        page.findViewById(R.id.my_myicon_iv).performClick();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(page.getFilesDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(page).receiveResult(crop, Activity.RESULT_OK, new Intent());

        waitFor(() -> server.table("usericons").size() == 1);
        String picUrl = server.table("users").get(0).get("picurl");
        ImageView icon = (ImageView) page.findViewById(R.id.my_myicon_iv);
        // The server's picture replaces the preview and the placeholder shown while it loads.
        waitFor(() -> Uri.parse(picUrl).equals(icon.getTag(R.id.ic__uri))
                && icon.getDrawable() instanceof BitmapDrawable && shadowOf(icon.getDrawable()).getCreatedFromResId() == -1);
        assertEquals(page.getString(R.string.upload_icon_success), ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.go_back).performClick();
        // The result extra change_headpic tells the opener that the avatar changed.
        assertTrue(shadowOf(page).getResultIntent().getBooleanExtra("change_headpic", false));
    }

    @Test
    public void userWorksAreListedSharedAndSetAsTheRingtoneAndTheDownloadedRingsListed() throws Exception {
        // Type 0 lists the user's own works, and type 2 further down lists the rings the user
        // downloaded.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserWorkActivity.class)
                .putExtra("isme", true).putExtra("type", 0);
        UserWorkActivity page = start(UserWorkActivity.class, intent);
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.list_view)).getRefreshableView();
        waitFor(() -> hasRows(list, 3));
        assertEquals("我的作品", page.getMenuTitle());
        assertEquals("我的生日歌", text(list.getChildAt(0), R.id.ring_title));

        // The open row shares (the server records it); its download button offers the work in the set-my-work
        // popup, whose phone-ring choice downloads it into the ring folder and then sets it as the ringtone.
        list.getChildAt(0).findViewById(R.id.ring_open).performClick();
        idle(100);
        list.getChildAt(0).findViewById(R.id.action_share).performClick();
        waitFor(() -> "5001".equals(server.table("shares").get(0).get("workid")));
        list.getChildAt(0).findViewById(R.id.action_download).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ViewGroup options = (ViewGroup) popup.getContentView();
        // Before the download the popup's second option offers the phone ring; once the file is in
        // the ring folder, the first option changes to 设为默认铃声.
        assertEquals("设为来电铃声", ((TextView) options.getChildAt(1)).getText().toString());
        options.getChildAt(1).performClick();
        waitFor(() -> "设为默认铃声".equals(((TextView) options.getChildAt(0)).getText().toString()));
        options.getChildAt(0).performClick();
        // The default ringtone now points at the downloaded file, named after the work and not
        // empty.
        Uri ring = RingtoneManager.getActualDefaultRingtoneUri(page, RingtoneManager.TYPE_RINGTONE);
        assertTrue(new File(ring.getPath()).getName().startsWith("我的生日歌"));
        assertTrue(new File(ring.getPath()).length() > 0);
        assertEquals(page.getString(R.string.set_ringring_success), ShadowToast.getTextOfLatestToast());
        assertFalse(popup.isShowing());

        // Type 2: the rings the user downloaded, from the server.
        UserWorkActivity downloads = start(UserWorkActivity.class, new Intent(intent).putExtra("type", 2));
        ListView rows = ((PullToRefreshListView) downloads.findViewById(R.id.list_view)).getRefreshableView();
        // Ten rows are the first page of the downloaded rings.
        waitFor(() -> hasRows(rows, 10));
        assertEquals("我下载的铃声", downloads.getMenuTitle());
        assertEquals("晨光", text(rows.getChildAt(0), R.id.ring_title));
    }
}

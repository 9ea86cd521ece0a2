/*
 * Covers the create hub CreateWorkActivity, the TTS text editor, saving a TTS work, the image
 * cache listeners of both editors, the activity web page HuoDongActivity with its JavaScript
 * bridge, and the free DIY-ring offer. openHub starts the hub with an empty TTS bundle and waits
 * until the default text shows, which the hub tests rely on. Outcomes are read back from the
 * server's tables, from RingManagerActivity and from the user page.
 */
package com.iflytek.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.control.ControlDialog;
import com.iflytek.http.protocol.HttpRequestSender;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.loadconfig.ConfigRequest;
import com.iflytek.http.protocol.takefreeusediyring.FreeTips;
import com.iflytek.http.protocol.ttstemplate.TTSSample;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.ui.act.HuoDongActivity;
import com.iflytek.ui.act.TTSContextEditActivity;
import com.iflytek.ui.act.TTSContextEditActivityForLowApi;
import com.iflytek.ui.create.CreateWorkActivity;
import com.iflytek.ui.viewentity.HuoDongViewEntity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import edu.mit.mobile.android.imagecache.ImageCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J29-J33: the create screen and its TTS page, the TTS text editor, the activity page, the free DIY-ring offer. */
public class CreateTest extends StandInTestBase {

    /**
     * The text the hub shows before any edit, and goes back to when edited text is dropped.
     */
    private static final String DEFAULT_TEXT = "您好，我正在忙，稍后给您回电。";

    private CreateWorkActivity openHub() throws Exception {
        Intent intent = new Intent().putExtra(CreateWorkActivity.KEY_TTS_BUNDLE_PARAM, new Bundle());
        CreateWorkActivity hub = start(CreateWorkActivity.class, intent);
        waitFor(() -> DEFAULT_TEXT.equals(text(hub, R.id.tts_text)));
        return hub;
    }

    /**
     * The tests tell the current tab by whether its line view is visible.
     */
    private static boolean shown(Activity activity, int lineId) {
        return activity.findViewById(lineId).getVisibility() == View.VISIBLE;
    }

    @Test
    public void hubSwitchesTabsAndAsksBeforeDroppingUnsavedText() throws Exception {
        CreateWorkActivity hub = openHub();
        assertTrue(shown(hub, R.id.tts_line));
        // Each tab click is followed by an idle, so the line views have changed before they are
        // checked.
        hub.findViewById(R.id.record_layout).performClick();
        idle(100);
        assertTrue(shown(hub, R.id.record_line));
        hub.findViewById(R.id.tts_layout).performClick();
        idle(100);
        assertTrue(shown(hub, R.id.tts_line));

        // The text opens the editor with the speaker's samples; its answer becomes the page's text.
        hub.findViewById(R.id.tts_text).performClick();
        // The text opens TTSContextEditActivity for a result, with the speaker's two samples as
        // its extra.
        ShadowActivity.IntentForResult edit = shadowOf(hub).getNextStartedActivityForResult();
        assertEquals(TTSContextEditActivity.class.getName(), edit.intent.getComponent().getClassName());
        ArrayList samples = (ArrayList) edit.intent.getSerializableExtra("key_sample");
        assertEquals(2, samples.size());
        ((TTSSample) samples.get(0)).text = "改过的话";
        // The first sample of the returned list, changed above, becomes the hub's text.
        shadowOf(hub).receiveResult(edit.intent, Activity.RESULT_OK, new Intent().putExtra("key_sample", samples));
        assertEquals("改过的话", text(hub, R.id.tts_text));

        // With edited text, a move to the local tab asks first; the TTS tab stays current until
        // the positive button is pressed, and the text then resets to the default.
        hub.findViewById(R.id.local_layout).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        assertTrue(shown(hub, R.id.tts_line));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(shown(hub, R.id.local_line));
        assertEquals(DEFAULT_TEXT, text(hub, R.id.tts_text));
    }

    @Test
    public void ttsWorkSavedFromTheTtsPageShowsInTheWorksTabAndTheMakeCount() throws Exception {
        CreateWorkActivity hub = openHub();
        // Waits until the background list's first row holds three entries; the second is picked
        // before saving.
        waitFor(() -> ((ViewGroup) ((ViewGroup) hub.findViewById(R.id.bg_list)).getChildAt(0)).getChildCount() == 3);
        ViewGroup bgRow = (ViewGroup) ((ViewGroup) hub.findViewById(R.id.bg_list)).getChildAt(0);
        bgRow.getChildAt(1).findViewById(R.id.name_tv).performClick();
        hub.findViewById(R.id.save).performClick();
        // The save toast has its own view, so its toast_text view is read, and only the ending is
        // checked.
        waitFor(() -> ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText()
                .toString().endsWith("5金币"));
        // The server's first userworks row records the speaker id xiaoyan and the background audio
        // b1 picked above.
        Map<String, String> work = server.table("userworks").get(0);
        assertEquals("xiaoyan", work.get("ttsid"));
        assertEquals("b1", work.get("bgaudioid"));

        RingManagerActivity manager = start(RingManagerActivity.class, new Intent());
        manager.findViewById(R.id.tab_make_text).performClick();
        // In the make tab, the work's title is its TTS text.
        waitFor(() -> DEFAULT_TEXT.equals(text(RingManagerTest.list(manager, 1).getChildAt(0), R.id.ring_title)));
        UserMainPageActivity me = UserPagesTest.open("10001", "小铃", true);
        waitFor(() -> "4".equals(text(me, R.id.make_count)));
    }

    @Test
    public void editorReturnsTheEditedSampleFirstAndRefusesEmptyText() {
        // A limit of 10 makes the counter read 3/10 for a three-character sample, and cuts the
        // paste below.
        MyApplication.getInstance().getQueryConfigs().mTTsMaxLen = 10;
        ArrayList<TTSSample> samples = new ArrayList<TTSSample>();
        for (String name : new String[] {"忙碌", "开会"}) {
            TTSSample sample = new TTSSample();
            sample.name = name;
            sample.text = name + "中";
            samples.add(sample);
        }
        TTSContextEditActivity editor = start(TTSContextEditActivity.class, new Intent().putExtra("key_sample", samples));
        EditText edit = (EditText) editor.findViewById(R.id.edittext);
        assertEquals("忙碌中", edit.getText().toString());
        assertEquals("3/10", text(editor, R.id.text_counter));
        ((ViewGroup) ((ViewGroup) editor.findViewById(R.id.title_lv)).getChildAt(0)).getChildAt(1).performClick();
        // The title list's second entry, clicked just above, loads the second sample's text.
        assertEquals("开会中", edit.getText().toString());

        // A paste is cut to what the limit leaves.
        ((ClipboardManager) editor.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText(null, "一二三四五六七八九"));
        edit.setSelection(0);
        // With 3 characters in the box and a limit of 10, only 7 of the 9 pasted characters fit;
        // they go in at the cursor, before the sample text.
        editor.findViewById(R.id.paste).performClick();
        assertEquals("一二三四五六七开会中", edit.getText().toString());

        // After clear, complete is refused with a toast and the editor stays open; once text is
        // added, it finishes with RESULT_OK.
        editor.findViewById(R.id.clear).performClick();
        editor.findViewById(R.id.complete).performClick();
        assertEquals("还没有要大牌代言的话", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        edit.append("新的话");
        editor.findViewById(R.id.complete).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // The returned list puts the edited sample first, then the other one.
        List back = (List) shadowOf(editor).getResultIntent().getSerializableExtra("key_sample");
        assertEquals("开会", ((TTSSample) back.get(0)).name);
        assertEquals("新的话", ((TTSSample) back.get(0)).text);
        assertEquals("忙碌", ((TTSSample) back.get(1)).name);
    }

    @Test
    public void editorsLetGoOfTheImageCacheWhenDestroyed() throws Exception {
        // mListeners is private in ImageCache, so it is read by reflection.
        Field field = ImageCache.class.getDeclaredField("mListeners");
        field.setAccessible(true);
        List listeners = (List) field.get(MyApplication.getInstance().getImageCache());
        for (Class<? extends Activity> type : Arrays.asList(TTSContextEditActivity.class, TTSContextEditActivityForLowApi.class)) {
            // After setup each editor must be in the cache's listener list, and after destroy it
            // must be gone.
            ActivityController<? extends Activity> editor = Robolectric.buildActivity(type, new Intent()).setup();
            assertTrue(listeners.contains(editor.get()));
            editor.pause().stop().destroy();
            assertFalse(listeners.contains(editor.get()));
        }
    }

    @Test
    public void activityPageLoadsAndItsBridgeReportsTheLoggedInUser() throws Exception {
        // The page URL goes encoded in the pageurl query of a kyactwebpage link, with the title
        // and act id as extras.
        String page = server.getUrl() + "act/7.html";
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("kyactwebpage://open?pageurl=" + Uri.encode(page)))
                .putExtra("title", "新年活动").putExtra("actid", "7");
        ConfigInfo user = SessionManager.getInstance().getConfigInfo();
        // The signed-in config is kept aside and an empty ConfigInfo is set, so the page opens
        // with nobody signed in.
        SessionManager.getInstance().setConfig(new ConfigInfo(), false);
        ActivityController<HuoDongActivity> controller = Robolectric.buildActivity(HuoDongActivity.class, link).setup();
        HuoDongActivity activity = controller.get();
        assertEquals("新年活动", text(activity, R.id.mp_title));
        WebView web = (WebView) ((ViewGroup) activity.findViewById(R.id.webview_layout)).getChildAt(0);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // Another page on the same server gives false, so the WebView loads it itself; a page on
        // another host gives true.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.getUrl() + "act/8.html"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://elsewhere.example/act.html"));
        // viewEntity is private and is reached by reflection; a JSObject made on it calls the
        // bridge as the page would.
        Field entity = HuoDongActivity.class.getDeclaredField("viewEntity");
        entity.setAccessible(true);
        HuoDongViewEntity.JSObject bridge = ((HuoDongViewEntity) entity.get(activity)).new JSObject();
        assertNull(bridge.getLogin());

        // Signed in meanwhile: back on the page, the page and the bridge know the user.
        SessionManager.getInstance().setConfig(user, true);
        // Pause and resume reload the page with the user: the last URL loaded ends with the user
        // id 10001 and a closing parenthesis.
        controller.pause().resume();
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith(",10001)"));
        assertEquals("10001", bridge.getLogin());
        // The server then holds exactly one event, with the act id 7 as objid and 501 as evt.
        waitFor(() -> server.table("events").size() == 1);
        assertEquals("7", server.table("events").get(0).get("objid"));
        assertEquals("501", server.table("events").get(0).get("evt"));
    }

    @Test
    public void freeOfferIsClaimedOnTheStandInForTheCaller() throws Exception {
        // 10004: a user whose operator offers the DIY ring.
        SessionManager.getInstance().setConfig((ConfigInfo) HttpRequestSender.execute(new ConfigRequest("10004", null)), true);
        // User 10004's config, fetched from the server, is set as signed in before the home screen
        // starts.
        HomeTabFragmentActivity home = start(HomeTabFragmentActivity.class);
        home.findViewById(R.id.home_tab_mine).performClick();
        idle(100);
        // Before the claim, the My tab shows the status for a user without the service.
        assertEquals("非酷音VIP", text(home, R.id.user_diyinfo));
        FreeTips tips = new FreeTips();
        tips.mActId = "31";
        tips.mFreeType = "1";
        // The offer gets a FreeTips with act id 31 and free type 1, and its description shows the
        // user's number.
        TakeShortFreeDiyringActivity offer = start(TakeShortFreeDiyringActivity.class,
                new Intent().putExtra("freetips", tips));
        assertTrue(text(offer, R.id.desc).contains("13100000004"));
        offer.findViewById(R.id.take).performClick();
        // A ControlDialog shows while the claim runs, and it is closed once the offer finishes.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ControlDialog);
        waitFor(offer::isFinishing);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("领取成功，免费定制来电已开通", ShadowToast.getTextOfLatestToast());
        // The My tab behind shows the user's new status.
        idle(100);
        assertEquals("酷音VIP", text(home, R.id.user_diyinfo));
        assertEquals(View.VISIBLE, home.findViewById(R.id.user_diyinfo).getVisibility());
        // A fresh config request for 10004 shows that the server recorded the claim.
        ConfigInfo config = (ConfigInfo) HttpRequestSender.execute(new ConfigRequest("10004", null));
        assertTrue(config.isDiyRingUser2());
    }
}

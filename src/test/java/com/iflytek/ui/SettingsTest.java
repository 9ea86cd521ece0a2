/*
 * Covers SettingsActivity's switches, cache size and survey row, FeedbackActivity's submit, and
 * UpdateActivity's version check against the server's clientversion table. setUp sets up the
 * session and clears the static exitAfterUpdate flag, which the forced-update test sets. Switch
 * states are checked both through ClientSettings as saved and through the icons a freshly started
 * page shows. Server-side effects are read from its tables.
 */
package com.iflytek.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import activity.iflytek.com.commonlib.android.ClientSettings;

import com.iflytek.ui.helper.CacheManager;
import com.iflytek.voiceshow.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J22-J24: the settings switches and cache, feedback, and the update check. */
public class SettingsTest extends StandInTestBase {

    /**
     * The Robolectric application, used for ClientSettings, the session and system services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    public SettingsTest() {
        super(false);
    }

    @Before
    public void setUp() {
        SessionManager.getInstance().init(app, false);
        // The flag is static, so it would otherwise carry over from
        // declinedForcedUpdateClosesTheApp into later tests.
        HomeTabFragmentActivity.exitAfterUpdate = false;
    }

    private static int icon(Activity page, int id) {
        // Returns the resource id the image's drawable was created from, which tells the open icon
        // from the closed one.
        return shadowOf(((ImageView) page.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void eachSwitchIsSavedAndReadBackOnTheNextStart() throws Exception {
        SettingsActivity page = start(SettingsActivity.class);
        // the earpiece is set 100 ms after the tap, in the background
        page.findViewById(R.id.handeset_setting_layout).performClick();
        waitFor(() -> ClientSettings.loadSettings(app).isHandsetOpen());
        Thread.sleep(300); // the task saves twice
        // One tap each turns these three off, since the assertions below expect them false.
        for (int id : new int[] {R.id.pushinfo_setting_layout, R.id.update_dym_setting_layout, R.id.start_audio_layout}) {
            page.findViewById(id).performClick();
        }
        ClientSettings saved = ClientSettings.loadSettings(app);
        assertFalse(saved.isPushInfoOpen());
        assertFalse(saved.isUpdateDymOpen());
        assertFalse(saved.isPlayStartAudio());
        // With the earpiece on, the audio mode is expected to be MODE_IN_CALL.
        assertEquals(AudioManager.MODE_IN_CALL, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getMode());

        // A new page has to show every switch as saved, read back rather than taken from the first
        // page.
        SettingsActivity next = start(SettingsActivity.class);
        assertEquals(R.drawable.handset_open, icon(next, R.id.handset_image));
        assertEquals(R.drawable.handset_close, icon(next, R.id.pushinfo_image));
        assertEquals(R.drawable.handset_close, icon(next, R.id.update_dym_image));
        assertEquals(R.drawable.handset_close, icon(next, R.id.start_audio_switch));
    }

    @Test
    public void clearingTheCacheEmptiesTheCacheFolder() throws Exception {
        File dir = new File(CacheManager.getCachePath(), "play");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, "ring.mp3"));
        // 4096 bytes make the cache non-empty, so the label first shows a size other than the
        // empty text.
        out.write(new byte[4096]);
        out.close();
        SettingsActivity page = start(SettingsActivity.class);
        TextView clean = page.findViewById(R.id.clean_cache_layout);
        String empty = page.getString(R.string.clear_cache_empty_format);
        waitFor(() -> !empty.equals(clean.getText().toString()));

        clean.performClick();
        waitFor(() -> empty.equals(clean.getText().toString()));
        String[] left = new File(CacheManager.getCachePath()).list();
        // list() gives null if the cache folder itself was removed, which also counts as empty.
        assertTrue(left == null || left.length == 0);
    }

    @Test
    public void theServersSurveyShowsAsARowThatOpensItsWebPage() throws Exception {
        MyApplication.getInstance().initData(); // as the splash does
        // The page is started only once the feedback config from initData's query is in place.
        waitFor(() -> MyApplication.getInstance().getQueryConfigs().mFeedBackConfig != null);
        SettingsActivity page = start(SettingsActivity.class);
        TextView survey = page.findViewById(R.id.survey);
        assertEquals(View.VISIBLE, survey.getVisibility());
        assertEquals("用户调研", survey.getText().toString());
        survey.performClick();
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.getUrl() + "web/survey.html", web.getStringExtra("url"));
    }

    @Test
    public void feedbackReachesTheServerAndEmptyContentDoesNot() throws Exception {
        FeedbackActivity page = start(FeedbackActivity.class);
        EditText content = page.findViewById(R.id.editfeedbackcontent);
        content.setText("   ");
        page.findViewById(R.id.feedbackcommit).performClick();
        // Both the clock and a real sleep pass before the check, so an empty advices table means
        // nothing was sent rather than not yet sent.
        idle(500);
        Thread.sleep(300);
        assertNotNull(content.getError());
        assertTrue(server.table("advices").isEmpty());

        ((EditText) page.findViewById(R.id.editfeedbackaddress)).setText("13800000001");
        content.setText("希望多一些新歌");
        page.findViewById(R.id.feedbackcommit).performClick();
        // The page finishes once the submission is done; the first advices row then holds the
        // content, with the address as caller.
        waitFor(() -> page.isFinishing());
        Map<String, String> advice = server.table("advices").get(0);
        assertEquals("希望多一些新歌", advice.get("content"));
        assertEquals("13800000001", advice.get("caller"));
    }

    private Dialog checkUpdate(Activity page) throws Exception {
        page.findViewById(R.id.update_self).performClick();
        // The dialog has to be showing, not just created, to be returned.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aNewerVersionOnTheServerIsOffered() throws Exception {
        UpdateActivity page = start(UpdateActivity.class);
        page.findViewById(R.id.update_self).performClick();
        // With the server's version unchanged, the check ends in the up-to-date toast and no
        // dialog.
        waitFor(() -> page.getString(R.string.update_latest).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowDialog.getLatestDialog());

        // Raising the server's version to 2.4.0 makes the same check offer an update that names
        // it.
        server.table("clientversion").get(0).put("version", "2.4.0");
        Dialog offer = checkUpdate(page);
        String message = ((TextView) offer.findViewById(R.id.ask_message)).getText().toString();
        assertTrue(message, message.contains("2.4.0"));
        // the settings page's own check marks the config
        start(SettingsActivity.class);
        waitFor(() -> "1".equals(AppConfigHolder.getInstance().getConfigInfo().getNeedupdate()));
    }

    @Test
    public void declinedForcedUpdateClosesTheApp() throws Exception {
        // A forced version on the server, so its offer's cancel button is expected not to read as
        // the later label.
        server.table("clientversion").get(0).put("version", "2.3.26");
        server.table("clientversion").get(0).put("force", "1");
        UpdateActivity page = start(UpdateActivity.class);
        Dialog offer = checkUpdate(page);
        TextView cancel = offer.findViewById(R.id.ask_cancel);
        assertNotEquals(page.getString(R.string.update_later), cancel.getText().toString());
        cancel.performClick();
        // Declining sets the static flag and closes the page.
        assertTrue(HomeTabFragmentActivity.exitAfterUpdate);
        assertTrue(page.isFinishing());
    }
}

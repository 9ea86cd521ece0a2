package com.iflytek.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.iflytek.control.dialog.AskDialog;
import com.iflytek.ringdiyclient.ringedit.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J01: the launcher starts SplashActivity, which leads to the home screen with the server's config. */
public class StartTest extends StandInTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * With false the base class skips its config request for user 10001, leaving the empty
     * ConfigInfo it sets first.
     */
    public StartTest() {
        super(false);
    }

    private SplashActivity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails at once if the manifest's launcher is another activity, so every test here goes
        // through the real entry point.
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        return start(SplashActivity.class, launcher);
    }

    @Test
    public void launcherReachesHomeWithTheServerConfig() throws Exception {
        SplashActivity splash = launch();
        // The upgrade answers, which may end the process, are for this app's own broadcasts alone.
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(
                r -> r.intentFilter.hasAction("onCancleUpgrade") && r.flags == Context.RECEIVER_NOT_EXPORTED));
        idle(1000);
        PopupWindow tip = shadowOf(app).getLatestPopupWindow();
        assertTrue(tip.isShowing());
        ((CheckBox) tip.getContentView().findViewById(R.id.checkbox_never)).setChecked(true);
        tip.getContentView().findViewById(R.id.notify_continue).performClick();
        assertTrue(app.getSharedPreferences("systemtip_sp_name", 0).getBoolean("never_tip", false));

        // The copycat check fails here: its dialog holds the start until it is dismissed.
        Dialog copycat = ShadowDialog.getLatestDialog();
        assertTrue(copycat instanceof AskDialog);
        idle(600);
        for (int i = 0; i < 200 && !server.getUrl().equals(SessionManager.getInstance().getConfigInfo().getBaseUrl()); i++) {
            Thread.sleep(50);
        }
        assertEquals(server.getUrl(), SessionManager.getInstance().getConfigInfo().getBaseUrl());
        idle(5000);
        // Even after 5 s of looper time, nothing has started while the copycat dialog is up.
        assertNull(shadowOf(splash).getNextStartedActivity());
        copycat.dismiss();
        idle(100);
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeTabFragmentActivity.class.getName(), home.getComponent().getClassName());
        // Once home is started the splash finishes, and it starts exactly one activity.
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void savedNeverTipSkipsThePopup() {
        // commit writes synchronously, so the preference is in place before the splash reads it.
        app.getSharedPreferences("systemtip_sp_name", 0).edit().putBoolean("never_tip", true).commit();
        launch();
        idle(1000);
        assertNull(shadowOf(app).getLatestPopupWindow());
        assertTrue(ShadowDialog.getLatestDialog() instanceof AskDialog);
    }

    @Test
    public void splashAdPageEndsWithNoAd() {
        // With no ad to show, the page stays open at first and finishes within 6 s of looper time
        // without starting another activity.
        SplashAdActivity page = start(SplashAdActivity.class, new Intent());
        assertFalse(page.isFinishing());
        idle(6000);
        assertTrue(page.isFinishing());
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}

package com.iflytek.ui;

import static com.iflytek.ui.StandInTestBase.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.http.protocol.ConfigProtocol;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.stub.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README), outside the default test run: starts the server stand-in, starts the
 * launcher activity as Android would, goes on as a user would (continue on the system tip, close
 * the copycat warning) to the home screen, and prints what that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartLauncher {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start(0);
        System.setProperty(ConfigProtocol.SERVER_SETTING, server.getUrl());
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // StandInTestBase.start runs the activity through Robolectric's setup (create, start,
        // resume), with the same launch intent Android would hand it.
        Activity splash = StandInTestBase.start(SplashActivity.class, launcher);
        System.out.println("started " + launcher.getComponent().getClassName() + " with server " + server.getUrl());
        // One second of looper time lets the splash show its tip; the tip can be absent, for
        // example when the never-tip preference is already saved.
        idle(1000);
        PopupWindow tip = shadowOf(app).getLatestPopupWindow();
        if (tip != null && tip.isShowing()) {
            System.out.println("system tip: continue");
            tip.getContentView().findViewById(R.id.notify_continue).performClick();
        }
        // The same polling as waitFor but without its closing assertion: at most 100 rounds of 100
        // ms looper time and 50 ms real sleep, and the run goes on even if the session never
        // becomes ready.
        for (int i = 0; i < 100 && !SessionManager.getInstance().isReady(); i++) {
            idle(100);
            Thread.sleep(50);
        }
        System.out.println("config from " + SessionManager.getInstance().getConfigInfo().getBaseUrl());
        // The copycat dialog holds the start until it is dismissed, so it is closed here before
        // the next activity is looked up.
        idle(5000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + texts(dialog.getWindow().getDecorView()) + " -> closed");
            dialog.dismiss();
            idle(100);
        }
        // Robolectric records the next activity instead of starting it, so the intent the splash
        // recorded is built here as the home screen.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity home = StandInTestBase.start(HomeTabFragmentActivity.class, next);
        // 30 rounds of 100 ms looper time and 100 ms real sleep give the home screen's requests
        // time to answer before its texts are printed.
        for (int i = 0; i < 30; i++) {
            idle(100);
            Thread.sleep(100);
        }
        System.out.println("home screen " + home.getClass().getName() + ": " + texts(home.getWindow().getDecorView()));
        server.stop();
    }

    /**
     * Visits views depth-first in child order, adding "[text] " for each visible TextView with
     * non-empty text; a view that is not VISIBLE is skipped together with its whole subtree. For
     * example, a layout with a visible label "A" and a GONE group holding "B" gives "[A] ".
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.append('[').append(((TextView) view).getText()).append("] ");
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.append(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out.toString();
    }
}

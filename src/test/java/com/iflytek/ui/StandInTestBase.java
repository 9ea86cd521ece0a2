package com.iflytek.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.protocol.ConfigProtocol;
import com.iflytek.http.protocol.HttpRequestSender;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.loadconfig.ConfigRequest;
import com.iflytek.stub.server.StandInServer;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Base of the tests run against the server stand-in, started before each test with user 10001 (no
 * colour-ring service) logged in, or no one, and stopped after; and the waits and looks the tests share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTestBase {

    private final boolean mLoggedIn;
    protected StandInServer server;

    protected StandInTestBase() {
        this(true);
    }

    protected StandInTestBase(boolean loggedIn) {
        mLoggedIn = loggedIn;
    }

    @Before
    public void startStandIn() throws Exception {
        CacheForEverHelper.init(RuntimeEnvironment.getApplication()); // not an earlier test's files
        server = StandInServer.start(0);
        System.setProperty(ConfigProtocol.SERVER_SETTING, server.getUrl());
        SessionManager.getInstance().setConfig(new ConfigInfo(), false);
        if (mLoggedIn) {
            SessionManager.getInstance().setConfig((ConfigInfo) HttpRequestSender.execute(new ConfigRequest("10001", null)), true);
        }
    }

    @After
    public void stopStandIn() {
        server.stop();
        System.clearProperty(ConfigProtocol.SERVER_SETTING);
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static boolean holds(Callable<Boolean> condition) {
        try {
            return condition.call();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Idles the main looper while worker threads answer, until the condition holds (10 s of looper time at
     * most); a condition that throws does not hold yet.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !holds(condition); i++) {
            idle(100);
            Thread.sleep(50);
        }
        idle(100);
        assertTrue(condition.call());
    }

    static boolean hasRows(AbsListView list, int count) {
        return list.getAdapter() != null && list.getAdapter().getCount() == count && list.getChildCount() > 0;
    }

    static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Whether the dialog offering to open the colour-ring service (the user has none) is showing. */
    static boolean openServiceDialogShown() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() && shadowOf(dialog).getTitle().toString().startsWith("开通");
    }

    /** Scrolls to the list's last row and drags up on its pull-to-refresh view, as a user pulls for the next page. */
    static void pullUp(AbsListView list) {
        list.setSelection(list.getCount() - 1);
        idle(100);
        View pull = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, 100, 0));
    }
}

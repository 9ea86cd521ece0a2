/*
 * Orders a colour ring from RecommendColorRingActivity's set button under two sessions. setUp
 * starts the services and KuRingManagerService, then opens the page once any recommended rings are
 * cached. logIn sets the session from the server's config for a user id. With no user, the order
 * asks for a phone number first and ends at the open-service offer; with a subscriber, it reaches
 * the order's confirmation.
 */
package com.iflytek.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.protocol.HttpRequestSender;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.loadconfig.ConfigRequest;
import com.iflytek.ringdiyclient.ringedit.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * J28: the colour-ring order of BaseBLIViewEntity as the recommendation page (RecommendColorRingEntity)
 * makes it: login first, the open-service offer for a user without the service, the order for one with it.
 */
public class RingActionsTest extends StandInTestBase {

    private RecommendColorRingActivity page;

    @Before
    public void setUp() throws Exception {
        MyApplication.getInstance().initServices();
        Robolectric.buildService(KuRingManagerService.class).create().startCommand(0, 1);
        waitFor(() -> CacheForEverHelper.getCache(KuRingManagerService.KEY_RECOMMEND_RINGS) != null);
        page = start(RecommendColorRingActivity.class);
    }

    private static void logIn(String userId) throws Exception {
        // The config the server returns for the id replaces the session's. The first test passes
        // null to start with no user.
        SessionManager.getInstance().setConfig((ConfigInfo) HttpRequestSender.execute(new ConfigRequest(userId, null)), true);
    }

    @Test
    public void anOrderWithoutLoginAsksForThePhoneNumberThenOffersTheServiceTheUserLacks() throws Exception {
        logIn(null);
        page.findViewById(R.id.setRingButton).performClick();
        idle(100);
        AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("手机号登录", shadowOf(login).getTitle().toString());
        ((EditText) shadowOf(login).getView()).setText("13800000001");
        login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(StandInTestBase::openServiceDialogShown);
        // Logging in with the number is expected to resolve to user 10001.
        assertEquals("10001", AppConfigHolder.getInstance().getConfigInfo().getUserId());
    }

    @Test
    public void aSubscribersOrderIsMadeAndTellsWhenItTakesEffect() throws Exception {
        synchronized (server) {
            // ringstatus 1 on the first users row marks the user as having the service, so the
            // order goes ahead instead of offering it.
            server.table("users").get(0).put("ringstatus", "1");
        }
        logIn("10001");
        page.findViewById(R.id.setRingButton).performClick();
        waitFor(() -> "彩铃将在24小时内生效".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
    }
}

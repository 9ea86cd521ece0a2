package com.iflytek.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.protocol.ConfigProtocol;
import com.iflytek.http.protocol.queryringreslist.QueryRingResListResult;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayerService;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.stub.server.StandInServer;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

/**
 * J14: the service caches the stand-in's recommended rings; the recommendation page shows one,
 * a shake shows and plays another, like, colour ring and "next time" act on it.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendColorRingTest {

    private StandInServer server;
    private RecommendColorRingActivity page;
    private Sensor accelerometer;

    @Before
    public void setUp() throws Exception {
        server = BrowseTest.startLoggedIn();
        MyApplication.getInstance().initServices();
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors()).addSensor(accelerometer);
        Robolectric.buildService(KuRingManagerService.class).create().startCommand(0, 1);
        BrowseTest.waitFor(() -> cachedRings() == 3);
        page = Robolectric.buildActivity(RecommendColorRingActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(ConfigProtocol.SERVER_SETTING);
    }

    private static SensorManager sensors() {
        return (SensorManager) MyApplication.getContext().getSystemService(Context.SENSOR_SERVICE);
    }

    private static int cachedRings() {
        Object cached = CacheForEverHelper.a(KuRingManagerService.KEY_RECOMMEND_RINGS);
        return cached instanceof QueryRingResListResult ? ((QueryRingResListResult) cached).getRingResListSize() : -1;
    }

    private String shownTitle() {
        return ((TextView) page.findViewById(R.id.ringName)).getText().toString();
    }

    /** The stand-in's row of the ring shown. */
    private Map<String, String> shownRing() {
        for (Map<String, String> ring : server.table("rings")) {
            if (ring.get("title").equals(shownTitle())) {
                return ring;
            }
        }
        throw new AssertionError(shownTitle());
    }

    private void shake(float x) {
        shadowOf(sensors()).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {x, 0, SensorManager.GRAVITY_EARTH}).build());
    }

    @Test
    public void aShakeShowsAndPlaysAnotherRingAndPlayStopsIt() throws Exception {
        PlayerService player = MyApplication.getInstance().getPlayerService();
        String first = shownTitle();
        assertTrue(((TextView) page.findViewById(R.id.remindMessage)).getText().toString().endsWith("人设置此彩铃"));
        shake(2f); // a tilt is no shake
        assertEquals(first, shownTitle());
        assertNull(player.getCurrentItem());

        shake(30f);
        assertNotEquals(first, shownTitle());
        BrowseTest.waitFor(() -> player.getPlayState() == PlayState.PLAYING);
        assertTrue(player.getCurrentItem().getSource().endsWith(shownRing().get("no") + ".wav"));
        page.findViewById(R.id.playImage).performClick();
        assertNull(player.getCurrentItem());
    }

    @Test
    public void likeChangesTheServersCountAndSetColourRingOffersToOpenTheService() throws Exception {
        Map<String, String> ring = shownRing();
        int likes = Integer.parseInt(ring.get("likecount"));
        page.findViewById(R.id.collectImage).performClick();
        BrowseTest.waitFor(() -> Integer.parseInt(ring.get("likecount")) == likes + 1);

        page.findViewById(R.id.setRingButton).performClick();
        BrowseTest.waitFor(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing() && shadowOf(dialog).getTitle().toString().startsWith("开通");
        });
    }

    @Test
    public void nextTimeClosesThePageAndFetchesFreshRings() throws Exception {
        server.table("categoryres").remove(2);
        page.findViewById(R.id.ShowNextTime).performClick();
        assertTrue(page.isFinishing());
        BrowseTest.waitFor(() -> cachedRings() == 2);
    }
}

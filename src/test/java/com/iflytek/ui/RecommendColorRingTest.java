/*
 * Runs KuRingManagerService so it fetches recommended rings into CacheForEverHelper, then opens
 * RecommendColorRingActivity on them. setUp fixes the order: services, a shadow media player, an
 * accelerometer for shake events, the service's fetch, and the page only once 3 rings are cached.
 * The tests find the shown ring's row in the server's rings table by its title. They send sensor
 * events, tap the page's buttons, and watch the PlayerService, the server tables and the cache.
 */
package com.iflytek.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.protocol.queryringreslist.QueryRingResListResult;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayerService;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.ui.helper.RingFolders;

import java.io.File;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

/**
 * J14: the service caches the stand-in's recommended rings; the recommendation page shows one,
 * a shake shows and plays another (played again, from its kept stream), like, colour ring and
 * "next time" act on it.
 */
public class RecommendColorRingTest extends StandInTestBase {

    private RecommendColorRingActivity page;
    private Sensor accelerometer;

    @Before
    public void setUp() throws Exception {
        MyApplication.getInstance().initServices();
        // Every source gets a 3000 ms duration and no preparation delay, so a ring plays as soon
        // as it is prepared.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors()).addSensor(accelerometer);
        // startCommand(0, 1) runs onStartCommand with flags 0 and start id 1. After that the cache
        // is expected to fill.
        Robolectric.buildService(KuRingManagerService.class).create().startCommand(0, 1);
        waitFor(() -> cachedRings() == 3);
        page = start(RecommendColorRingActivity.class);
    }

    private static SensorManager sensors() {
        return (SensorManager) MyApplication.getContext().getSystemService(Context.SENSOR_SERVICE);
    }

    private static int cachedRings() {
        Object cached = CacheForEverHelper.getCache(KuRingManagerService.KEY_RECOMMEND_RINGS);
        // Returns -1 when nothing, or something other than a ring list, is cached under the key.
        // That way a missing cache never matches a count being waited for.
        return cached instanceof QueryRingResListResult ? ((QueryRingResListResult) cached).getRingResListSize() : -1;
    }

    private String shownTitle() {
        return text(page, R.id.ringName);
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
        // Each event carries x on the first axis and standard gravity on the third, so only x
        // varies: 2 passes as a tilt and 30 as a shake.
        shadowOf(sensors()).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {x, 0, SensorManager.GRAVITY_EARTH}).build());
    }

    @Test
    public void aShakeShowsAndPlaysAnotherRingAndPlayStopsItAndReplaysItFromItsCache() throws Exception {
        PlayerService player = MyApplication.getInstance().getPlayerService();
        String first = shownTitle();
        assertTrue(text(page, R.id.remindMessage).endsWith("人设置此彩铃"));
        shake(2f); // a tilt is no shake
        assertEquals(first, shownTitle());
        assertNull(player.getCurrentItem());

        shake(30f);
        assertNotEquals(first, shownTitle());
        waitFor(() -> player.getPlayState() == PlayState.PLAYING);
        // The kept stream's path is taken from the playing source before the stop below clears the
        // current item.
        String cache = RingFolders.playCacheFile(player.getCurrentItem().getSource());
        assertTrue(player.getCurrentItem().getSource().endsWith(shownRing().get("no") + ".wav"));
        waitFor(() -> new File(cache).length() > 0); // the stream is kept
        page.findViewById(R.id.playImage).performClick();
        assertNull(player.getCurrentItem());
        page.findViewById(R.id.playImage).performClick();
        // Replaying the same ring is expected to use the kept file rather than the remote .wav.
        assertEquals(cache, player.getCurrentItem().getSource());
    }

    @Test
    public void likeChangesTheServersCountAndSetColourRingOffersToOpenTheService() throws Exception {
        Map<String, String> ring = shownRing();
        int likes = Integer.parseInt(ring.get("likecount"));
        page.findViewById(R.id.collectImage).performClick();
        // ring is the server's own row and is parsed again on each check, so the wait ends once
        // the server has counted the like.
        waitFor(() -> Integer.parseInt(ring.get("likecount")) == likes + 1);

        page.findViewById(R.id.setRingButton).performClick();
        waitFor(StandInTestBase::openServiceDialogShown);
    }

    @Test
    public void nextTimeClosesThePageAndFetchesFreshRings() throws Exception {
        // The edit holds the server's monitor so it cannot interleave with code that locks the
        // same object.
        synchronized (server) {
            server.table("categoryres").remove(2);
        }
        page.findViewById(R.id.ShowNextTime).performClick();
        assertTrue(page.isFinishing());
        // With one of the 3 categoryres rows gone, the fresh fetch is expected to cache 2 rings.
        waitFor(() -> cachedRings() == 2);
    }

    @Test
    public void withNoCachedRingsThePageCloses() {
        CacheForEverHelper.removeCache(KuRingManagerService.KEY_RECOMMEND_RINGS);
        // setup() creates, starts and resumes the page. With the cache removed the page is
        // expected to finish at once, and the controller then takes it down to destroy.
        ActivityController<RecommendColorRingActivity> empty = Robolectric.buildActivity(RecommendColorRingActivity.class).setup();
        assertTrue(empty.get().isFinishing());
        empty.pause().stop().destroy();
    }
}

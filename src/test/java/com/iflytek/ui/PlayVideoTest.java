/*
 * Drives PlayVideoActivity under Robolectric with a shadow media player that knows one source,
 * PATH. open() registers that source, starts the page with it as the path extra and feeds the
 * surface callbacks by hand. start() also runs the clock past the preparation delay so the video
 * is playing. The tests read the page's videoPlayer state and views after a seek, a play tap, an
 * early surface loss or connectivity broadcasts.
 */
package com.iflytek.ui;

import static com.iflytek.ui.StandInTestBase.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.SeekBar;

import com.iflytek.player.VideoPlayer$VideoPlayState;
import com.iflytek.ringdiyclient.ringedit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** J04: the video at extra path plays, seeks and pauses; going offline shows the network tip. */
@RunWith(RobolectricTestRunner.class)
public class PlayVideoTest {

    private static final String PATH = "http://127.0.0.1/video.mp4";

    /** Opens the page and hands it its surface, which starts loading the video. */
    private PlayVideoActivity open() {
        // MediaInfo gives the source a 200000 ms duration and a 500 ms preparation delay. It is
        // registered before the page starts, because the page loads PATH.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(PATH), new ShadowMediaPlayer.MediaInfo(200000, 500));
        PlayVideoActivity activity = StandInTestBase.start(PlayVideoActivity.class, new Intent().putExtra("path", PATH));
        SurfaceView surface = (SurfaceView) activity.findViewById(R.id.surfaceview);
        // Each callback the page registered on the fake holder gets surfaceCreated by hand, which
        // is what hands the page its surface.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        return activity;
    }

    private PlayVideoActivity start() {
        PlayVideoActivity activity = open();
        // 600 ms is past the 500 ms preparation delay, so the video has prepared by the time this
        // returns.
        idle(600);
        return activity;
    }

    @Test
    public void videoPlaysSeeksAndPauses() {
        PlayVideoActivity activity = start();
        assertEquals(VideoPlayer$VideoPlayState.PLAYING, activity.videoPlayer.getState());
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());

        SeekBar bar = (SeekBar) activity.findViewById(R.id.progress);
        // Against the 200000 ms duration, the assertion below expects progress 50 to land at or
        // past 100000 ms, half the video.
        bar.setProgress(50);
        activity.onStopTrackingTouch(bar);
        idle(100);
        assertTrue(activity.videoPlayer.getCurrentPosition() >= 100000);

        activity.findViewById(R.id.play).performClick();
        assertEquals(VideoPlayer$VideoPlayState.PAUSED, activity.videoPlayer.getState());
    }

    @Test
    public void leavingThePageWhileTheVideoLoadsLeavesItPaused() {
        PlayVideoActivity activity = open();
        SurfaceView surface = (SurfaceView) activity.findViewById(R.id.surfaceview);
        // The surface goes before the 500 ms preparation ends. The 600 ms idle then lets
        // preparation finish, and the player is expected to stay paused rather than start.
        activity.surfaceDestroyed(surface.getHolder());
        idle(600);
        assertEquals(VideoPlayer$VideoPlayState.PAUSED, activity.videoPlayer.getState());
    }

    @Test
    public void goingOfflinePausesAndShowsTheTip() {
        PlayVideoActivity activity = start();
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(10);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is cleared only after a first broadcast with the network still up, so
        // the second broadcast reports no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(10);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.network_error_tip).getVisibility());
        assertEquals(VideoPlayer$VideoPlayState.PAUSED, activity.videoPlayer.getState());
    }
}

/*
 * Plays the video at the intent's "path" on a SurfaceView with a play/pause button, seek bar and
 * time label. onCreate only sets the data source; preparation waits for the first surfaceCreated,
 * VideoPlayerListener callbacks then start playback and update the controls, and startPlay steps
 * the player according to its current state. controlHandler carries two delayed messages, a 60 s
 * loading timeout and a 5 s progress-bar hide. Screen and connectivity receivers and a one-second
 * timer live from onCreate to onDestroy, and a screen wake lock from onResume to onPause.
 */
package com.iflytek.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.player.PlayerService;
import com.iflytek.player.VideoPlayer;
import com.iflytek.player.VideoPlayer$VideoPlayState;
import com.iflytek.player.VideoPlayerListener;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.utility.NetworkUtils;

import java.util.Timer;
import java.util.TimerTask;

public class PlayVideoActivity extends Activity implements SurfaceHolder.Callback,
        OnClickListener, OnSeekBarChangeListener, VideoPlayerListener {

    private SurfaceView surfaceView;
    ImageView playButton;
    SeekBar progressBar;
    TextView timeText;
    VideoPlayer videoPlayer;
    View loadingView;
    View playVideoLayout;
    private View playVideo;
    View networkErrorTip;
    View progressLayout;

    /**
     * Total length in milliseconds, printed after the slash by onCompletion and
     * onStopTrackingTouch.
     */
    int duration;

    private String videoPath;
    private Timer controlTimer = new Timer();
    /**
     * Seek target in milliseconds, computed while the bar moves and applied when the touch ends.
     */
    private int seekPosition;
    /**
     * Set until the first surfaceCreated, which alone prepares the player; later surfaces only
     * reattach the display.
     */
    private boolean firstSurface = true;
    /** True while a display surface exists, between surfaceCreated and surfaceDestroyed. */
    private boolean hasSurface;
    NetworkInfo.State lastNetworkState, currentNetworkState;
    private PowerManager powerManager;
    /**
     * Created in onResume and released and cleared in onPause, so it is held only while the
     * activity is in the foreground.
     */
    private WakeLock wakeLock;

    private ScreenStateReceiver screenReceiver = new ScreenStateReceiver(this, (byte) 0);
    private ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver(this, (byte) 0);
    /**
     * Starts true; clearFirstNetworkChange sets it to false and nothing in this class sets it
     * back.
     */
    boolean isFirstNetworkChange = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.play_video_layout);
        surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
        progressLayout = findViewById(R.id.video_control_progress_layout);
        playButton = (ImageView) findViewById(R.id.play);
        progressBar = (SeekBar) findViewById(R.id.progress);
        timeText = (TextView) findViewById(R.id.time_playcount_tv);
        loadingView = findViewById(R.id.loading);
        playVideoLayout = findViewById(R.id.play_video_layout);
        playVideo = findViewById(R.id.play_video);
        networkErrorTip = findViewById(R.id.network_error_tip);

        progressBar.setOnSeekBarChangeListener(this);
        playButton.setOnClickListener(this);
        surfaceView.setOnClickListener(this);
        playVideo.setOnClickListener(this);

        videoPath = getIntent().getStringExtra("path");
        videoPlayer = new VideoPlayer();
        videoPlayer.setListener(this);
        // Only the data source is set here; prepare is called later from surfaceCreated or
        // startPlay.
        videoPlayer.setDataSource(videoPath);
        surfaceView.getHolder().addCallback(this);

        // Runs progressTask at once and then every 1000 ms until controlTimer is cancelled in
        // onDestroy.
        controlTimer.schedule(progressTask, 0, 1000);

        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // Each receiver registered here is unregistered in onDestroy; unregistering a receiver
        // that was never registered throws IllegalArgumentException.
        registerReceiver(screenReceiver, screenFilter);

        IntentFilter networkFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, networkFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoPlayer != null)
            videoPlayer.release();
        controlTimer.cancel();
        unregisterReceiver(screenReceiver);
        unregisterReceiver(connectivityReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (wakeLock != null) {
            wakeLock.release();
            // The fields are cleared so the next onResume builds a fresh lock instead of reusing a
            // released one.
            powerManager = null;
            wakeLock = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full brightness while held;
        // ON_AFTER_RELEASE lets it stay lit a little longer after release.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | PowerManager.ON_AFTER_RELEASE, "CreateAcitivty");
        // Not reference counted, so the single release in onPause frees it however many acquires
        // came before.
        wakeLock.setReferenceCounted(false);
        wakeLock.acquire();
    }

    /**
     * Acts as the play/pause toggle keyed on the player state; states not listed leave everything
     * unchanged. Example: PLAYING pauses and shows the overlay, and a second tap, now PAUSED,
     * resumes and arms the 5 s hide of the progress bar.
     */
    void startPlay() {
        VideoPlayer$VideoPlayState state = videoPlayer.getState();
        if (state == VideoPlayer$VideoPlayState.PAUSED) {
            videoPlayer.start();
            playButton.setImageResource(R.drawable.kuring_detail_video_play_pause);
            playVideoLayout.setVisibility(View.GONE);
            controlHandler.removeMessages(MSG_HIDE_PROGRESS);
            controlHandler.sendEmptyMessageDelayed(MSG_HIDE_PROGRESS, 5000);
        } else if (state == VideoPlayer$VideoPlayState.ERROR
                || state == VideoPlayer$VideoPlayState.IDLE) {
            // After an error or reset the data source is set again before preparing; the loading
            // spinner and a fresh 60 s timeout cover the wait for onPrepared.
            videoPlayer.setDataSource(videoPath);
            videoPlayer.prepare();
            loadingView.setVisibility(View.VISIBLE);
            playVideoLayout.setVisibility(View.GONE);
            controlHandler.removeMessages(MSG_VIDEO_LOADING_TIMEOUT);
            controlHandler.sendEmptyMessageDelayed(MSG_VIDEO_LOADING_TIMEOUT, 60 * 1000);
        } else if (state == VideoPlayer$VideoPlayState.INIT
                || state == VideoPlayer$VideoPlayState.STOP) {
            //控制pause按钮不变
            videoPlayer.prepare();
            loadingView.setVisibility(View.VISIBLE);
            playVideoLayout.setVisibility(View.GONE);
            controlHandler.removeMessages(MSG_VIDEO_LOADING_TIMEOUT);
            controlHandler.sendEmptyMessageDelayed(MSG_VIDEO_LOADING_TIMEOUT, 60 * 1000);
        }
        else if (state == VideoPlayer$VideoPlayState.PLAYING) {
            videoPlayer.pause();
            playButton.setImageResource(R.drawable.kuring_detail_video_play_start);
            playVideoLayout.setVisibility(View.VISIBLE);
            networkErrorTip.setVisibility(View.GONE);
        }
        else if(state == VideoPlayer$VideoPlayState.COMPLETED){
            // COMPLETED resumes with start alone, without preparing again.
            videoPlayer.start();
            playButton.setImageResource(R.drawable.kuring_detail_video_play_pause);
            playVideoLayout.setVisibility(View.GONE);
            controlHandler.removeMessages(MSG_HIDE_PROGRESS);
            controlHandler.sendEmptyMessageDelayed(MSG_HIDE_PROGRESS, 5000);
        }
    }

    void stopPlay() {
        // Does nothing unless the player is playing, so after completion, an error or a pause the
        // controls are left untouched.
        if(videoPlayer != null && videoPlayer.isPlaying()){
        videoPlayer.pause();
        playButton.setImageResource(R.drawable.kuring_detail_video_play_start);
        playVideoLayout.setVisibility(View.VISIBLE);
        networkErrorTip.setVisibility(View.GONE);
        controlHandler.removeMessages(MSG_VIDEO_LOADING_TIMEOUT);
        }
    }

    /**
     * Pauses like stopPlay but leaves the overlay and network tip as they are; it is static and
     * takes the activity explicitly.
     */
    static void pausePlayback(PlayVideoActivity activity) {
        if (activity.videoPlayer != null && activity.videoPlayer.isPlaying()) {
            activity.videoPlayer.pause();
            activity.playButton.setImageResource(R.drawable.kuring_detail_video_play_start);
            activity.controlHandler.removeMessages(MSG_VIDEO_LOADING_TIMEOUT);
        }
    }

    /**
     * Always returns false after clearing the flag.
     */
    static boolean clearFirstNetworkChange(PlayVideoActivity activity) {
        activity.isFirstNetworkChange = false;
        return false;
    }

    @Override
    public final boolean onError() {
        // Resets the controls to a stopped look, then shows the network tip when no network is
        // available or a toast otherwise; the pending loading timeout is cancelled since loading
        // has ended.
        playButton.setImageResource(R.drawable.kuring_detail_video_play_start);
        progressLayout.setVisibility(View.VISIBLE);
        playVideoLayout.setVisibility(View.VISIBLE);
        networkErrorTip.setVisibility(View.GONE);

        if (!NetworkUtils.isNetworkAvailable(this))
            networkErrorTip.setVisibility(View.VISIBLE);
        else
            Toast.makeText(this, R.string.video_play_error, Toast.LENGTH_SHORT).show();
        loadingView.setVisibility(View.GONE);

        controlHandler.removeMessages(MSG_VIDEO_LOADING_TIMEOUT);

        return false;
    }

    @Override
    public final void onPrepared() {
        // Any playback in the app's PlayerService is stopped before the video starts, so the two
        // do not sound together.
        PlayerService service = MyApplication.getInstance().getPlayerService();
        if (service != null)
            service.stopPlayer();

        if (videoPlayer != null) {
            videoPlayer.start();
            playButton.setImageResource(R.drawable.kuring_detail_video_play_pause);
            loadingView.setVisibility(View.GONE);
            playVideoLayout.setVisibility(View.GONE);

            controlHandler.removeMessages(MSG_VIDEO_LOADING_TIMEOUT);
            controlHandler.removeMessages(MSG_HIDE_PROGRESS);
            // Starting playback arms the 5 s auto-hide of the progress bar.
            controlHandler.sendEmptyMessageDelayed(MSG_HIDE_PROGRESS, 5000);
            // Without a display surface the video stays paused until the user resumes it.
            if (!hasSurface)
                stopPlay();
        }
    }

    @Override
    public final void onBufferingUpdate(int i) {
        // The value goes straight into the SeekBar, so it must already be on the bar's max scale.
        progressBar.setSecondaryProgress(i);
    }

    @Override
    public final void onCompletion() {
        playButton.setImageResource(R.drawable.kuring_detail_video_play_start);
        progressLayout.setVisibility(View.VISIBLE);
        playVideoLayout.setVisibility(View.VISIBLE);
        networkErrorTip.setVisibility(View.GONE);
        // Progress and elapsed time reset to zero while the total stays, e.g. "00:00/01:05".
        progressBar.setProgress(0);
        timeText.setText("00:00/" + formatTime(duration));
    }

    /**
     * Distinct message codes for controlHandler; removeMessages matches on them, so they must stay
     * different.
     */
    static final int MSG_VIDEO_LOADING_TIMEOUT = 1;
    static final int MSG_HIDE_PROGRESS = 2;

    /**
     * Receives MSG_VIDEO_LOADING_TIMEOUT and MSG_HIDE_PROGRESS; most posts remove pending copies
     * of the same code first, so only the latest delay counts.
     */
    Handler controlHandler = new VideoControlHandler(this);

    /**
     * Scheduled on controlTimer in onCreate; a TimerTask runs on the timer's background thread,
     * not the UI thread.
     */
    private TimerTask progressTask = new ProgressTimerTask(this);

    /**
     * Rounds to whole seconds and formats as mm:ss. Examples: 0 gives "00:00"; 65400 is 65.4 s,
     * minute 1, remainder 5.4 rounding to 5, so "01:05"; 59600 rounds 59.6 up to 60, which carries
     * into "01:00"; 300 rounds to 0 s and is raised to "00:01", so a non-zero length never reads
     * as zero. Minutes above 99 print with three digits.
     */
    public static String formatTime(int msecond) {
        if (msecond == 0)
            return "00:00";

        float second = msecond / 1000f;
        int minute = (int) (second / 60f);
        float remind = (second % 60);
        int lsecond = remind % 1 < 0.5 ? (int) remind : (int) remind + 1;
        if (lsecond == 0 && minute == 0)
            lsecond = 1;
        else if (lsecond == 60) {
            minute++;
            lsecond = 0;
        }
        String mString = String.valueOf(minute);
        if (minute < 10)
            mString = "0" + minute;
        String sString = String.valueOf(lsecond);
        if (lsecond < 10 && sString.length() == 1)
            sString = "0" + lsecond;
        return mString + ":" + sString;
    }

    @Override
    public void onClick(View v) {
        // The button and the overlay both toggle playback; a tap on the video toggles the progress
        // bar, and showing it re-arms the 5 s auto-hide.
        if (playButton == v || playVideo == v) {
            startPlay();
        } else if (v == surfaceView) {
            if (progressLayout.getVisibility() == View.VISIBLE) {
                progressLayout.setVisibility(View.GONE);
            } else {
                progressLayout.setVisibility(View.VISIBLE);
                controlHandler.removeMessages(MSG_HIDE_PROGRESS);
                controlHandler.sendEmptyMessageDelayed(MSG_HIDE_PROGRESS, 5000);
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        VideoPlayer$VideoPlayState state = videoPlayer.getState();
        if (state == VideoPlayer$VideoPlayState.PAUSED || state == VideoPlayer$VideoPlayState.PLAYING || state == VideoPlayer$VideoPlayState.COMPLETED) {
            // Multiplying before dividing keeps integer precision: progress 50 on a max of 100
            // with a 200000 ms duration gives 100000 ms. Only PAUSED, PLAYING or COMPLETED update
            // the target, so moves in other states keep the old value.
            seekPosition = progress * videoPlayer.getDuration() / seekBar.getMax();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        VideoPlayer$VideoPlayState state = videoPlayer.getState();
        if (state == VideoPlayer$VideoPlayState.PAUSED || state == VideoPlayer$VideoPlayState.PLAYING || state == VideoPlayer$VideoPlayState.COMPLETED) {
            // Seeks only in the same three states, then refreshes the label at once from the
            // player's new position.
            videoPlayer.seekTo(seekPosition);
            timeText.setText(formatTime(videoPlayer.getCurrentPosition()) + "/" + formatTime(duration));
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        if (videoPlayer != null) {
            if (firstSurface) {
                firstSurface = false;
                videoPlayer.prepare();
                loadingView.setVisibility(View.VISIBLE);
                playVideoLayout.setVisibility(View.GONE);
                controlHandler.sendEmptyMessageDelayed(MSG_VIDEO_LOADING_TIMEOUT, 60 * 1000);
            } else {
                controlHandler.removeMessages(MSG_HIDE_PROGRESS);
                progressLayout.setVisibility(View.VISIBLE);
            }
            // On the first surface the display is attached right after prepare is called; each
            // later surface re-attaches it.
            videoPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared before stopPlay so an onPrepared arriving afterwards also pauses; surfaceCreated
        // does not restart playback, so the video stays paused when the surface returns.
        hasSurface = false;
        stopPlay();
    }

}

package com.iflytek.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

/**
 * Plays one video (file path or URL) on a surface through {@link MediaPlayer}, preparing it
 * asynchronously, and keeps a simple state. Create it on the main thread.
 */
public class VideoPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private SurfaceHolder holder;
    private String path;
    private VideoPlayerListener listener;
    private VideoPlayer$VideoPlayState state = VideoPlayer$VideoPlayState.IDLE;

    public void setListener(VideoPlayerListener listener) {
        this.listener = listener;
    }

    public void setDataSource(String path) {
        this.path = path;
        state = VideoPlayer$VideoPlayState.INIT;
    }

    /** Starts preparing the source on a new MediaPlayer; onPrepared or onError follows. */
    public void prepare() {
        release();
        state = VideoPlayer$VideoPlayState.INIT;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnCompletionListener(this);
        try {
            mediaPlayer.setDataSource(path);
            if (holder != null) {
                mediaPlayer.setDisplay(holder);
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A bad source is reported like a playback error, after the caller's own updates.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                }
            });
        }
    }

    public void start() {
        mediaPlayer.start();
        state = VideoPlayer$VideoPlayState.PLAYING;
    }

    public void pause() {
        mediaPlayer.pause();
        state = VideoPlayer$VideoPlayState.PAUSED;
    }

    public boolean isPlaying() {
        return state == VideoPlayer$VideoPlayState.PLAYING;
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        state = VideoPlayer$VideoPlayState.IDLE;
    }

    public VideoPlayer$VideoPlayState getState() {
        return state;
    }

    /** Length in ms, 0 until prepared. */
    public int getDuration() {
        return isPrepared() ? mediaPlayer.getDuration() : 0;
    }

    /** Position in ms, 0 until prepared. */
    public int getCurrentPosition() {
        return isPrepared() ? mediaPlayer.getCurrentPosition() : 0;
    }

    public void seekTo(int msec) {
        if (isPrepared()) {
            mediaPlayer.seekTo(msec);
        }
    }

    /** Shows the video on this holder, now and after each prepare. */
    public void setDisplay(SurfaceHolder holder) {
        this.holder = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    private boolean isPrepared() {
        return state == VideoPlayer$VideoPlayState.PAUSED || state == VideoPlayer$VideoPlayState.PLAYING
                || state == VideoPlayer$VideoPlayState.COMPLETED;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        state = VideoPlayer$VideoPlayState.PAUSED;
        if (listener != null) {
            listener.onPrepared();
        }
    }

    /** Handled here: the player stays in ERROR and no completion follows. */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        state = VideoPlayer$VideoPlayState.ERROR;
        if (listener != null) {
            listener.onError();
        }
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (listener != null) {
            listener.onBufferingUpdate(percent);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        state = VideoPlayer$VideoPlayState.COMPLETED;
        if (listener != null) {
            listener.onCompletion();
        }
    }
}

package com.iflytek.player;

/**
 * Events of {@link VideoPlayer}, delivered on the main thread.
 */
public interface VideoPlayerListener {

    boolean onError();

    void onPrepared();

    /** Buffered share of the video, 0 to 100. */
    void onBufferingUpdate(int percent);

    void onCompletion();
}

package com.iflytek.player;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

import com.iflytek.utility.LogUtil;

import java.io.IOException;

/**
 * The app's music player, held by MyApplication: plays one item at a time (a file path, a URL or
 * a content/resource URI) over MediaPlayer and tells the app through local broadcasts when its
 * state changes, when playback is prepared, completes or fails.
 */
public class PlayerService {

    public static final String ACTION_STATE_CHANGED = "com.iflytek.ringdiy.playstatechanged";
    public static final String ACTION_PREPARED = "com.iflytek.ringdiy.playbackprepare";
    public static final String ACTION_COMPLETE = "com.iflytek.ringdiy.playbackcomplete";
    public static final String ACTION_ERROR = "com.iflytek.ringdiy.playbackerror";
    /** Extra of ACTION_ERROR: the error text, or none. */
    public static final String EXTRA_ERROR_DESC = "playerrordesc";

    private final Context mContext;

    private MediaPlayer mPlayer;

    private PlayableItem mItem;

    private PlayState mState;

    public PlayerService(Context context) {
        mContext = context.getApplicationContext();
    }

    /** Stops what is playing, then plays the sound once it is prepared. */
    public void play(String url) {
        play(new PlayableItem(url));
    }

    /** Stops what is playing, then plays the item once it is prepared. */
    public void play(PlayableItem item) {
        release();
        mItem = item;
        final MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mPlayer == mp) {
                    mp.start();
                    setState(PlayState.PLAYING);
                    send(new Intent(ACTION_PREPARED));
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mPlayer == mp) {
                    release();
                    send(new Intent(ACTION_COMPLETE));
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mPlayer == mp) {
                    fail(null);
                }
                return true;
            }
        });
        try {
            setState(PlayState.OPENING);
            String source = item.getSource();
            if (source.startsWith("/") || source.startsWith("http")) {
                player.setDataSource(source);
            } else {
                player.setDataSource(mContext, Uri.parse(source));
            }
            player.prepareAsync();
            setState(PlayState.PREPARE);
        } catch (IOException | RuntimeException e) {
            LogUtil.log("PlayerService", "cannot play " + item.getSource() + ": " + e);
            fail(null);
        }
    }

    /** Stops playing and releases the media player. */
    public void stopPlayer() {
        boolean wasPlaying = mItem != null;
        release();
        if (wasPlaying) {
            send(new Intent(ACTION_STATE_CHANGED));
        }
    }

    /** What the player does with its current item; null when it holds none. */
    public PlayState getPlayState() {
        return mState;
    }

    /** The item being opened, prepared or played; null when none. */
    public PlayableItem getCurrentItem() {
        return mItem;
    }

    public PlayableItem getPlayingItem() {
        return getCurrentItem();
    }

    public PlayableItem getPlayableItem() {
        return getCurrentItem();
    }

    public void a(PlayableItem item) {
        play(item);
    }

    public PlayState k() {
        return getPlayState();
    }

    public void o() {
        stopPlayer();
    }

    public PlayableItem p() {
        return getCurrentItem();
    }

    private void setState(PlayState state) {
        mState = state;
        send(new Intent(ACTION_STATE_CHANGED));
    }

    /** Reports the error while the failed item is still current, then lets it go. */
    private void fail(String desc) {
        send(new Intent(ACTION_ERROR).putExtra(EXTRA_ERROR_DESC, desc));
        release();
    }

    private void release() {
        mItem = null;
        mState = null;
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    private void send(Intent intent) {
        LocalBroadcastManager.getInstance(mContext).sendBroadcastSync(intent);
    }
}

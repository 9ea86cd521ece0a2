package com.iflytek.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.iflytek.utility.LogUtil;

import java.io.IOException;

/**
 * The app's music player, held by MyApplication: plays one sound at a time from a file path, a
 * URL or a content/resource URI over MediaPlayer.
 */
public class PlayerService {

    private final Context mContext;

    private MediaPlayer mPlayer;

    public PlayerService(Context context) {
        mContext = context.getApplicationContext();
    }

    /** Stops what is playing, then plays the sound once it is prepared. */
    public void play(String url) {
        stopPlayer();
        final MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mPlayer == mp) {
                    stopPlayer();
                }
            }
        });
        try {
            player.setDataSource(mContext, Uri.parse(url));
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            LogUtil.log("PlayerService", "cannot play " + url + ": " + e);
            stopPlayer();
        }
    }

    /** Stops playing and releases the media player. */
    public void stopPlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}

package com.iflytek.player;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.iflytek.utility.LogUtil;
import com.iflytek.utility.PhoneNoDisturb;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's music player, held by MyApplication: plays one item at a time (a file path, a URL or
 * a content/resource URI) over MediaPlayer and tells the app through local broadcasts when its
 * state changes, when playback is prepared, completes or fails. A streamed item with a temp path
 * is also saved there, and ACTION_STREAM_END tells when that is done.
 */
public class PlayerService {

    public static final String ACTION_STATE_CHANGED = "com.iflytek.ringdiy.playstatechanged";
    public static final String ACTION_PREPARED = "com.iflytek.ringdiy.playbackprepare";
    public static final String ACTION_COMPLETE = "com.iflytek.ringdiy.playbackcomplete";
    public static final String ACTION_ERROR = "com.iflytek.ringdiy.playbackerror";
    public static final String ACTION_STREAM_END = "com.iflytek.ringdiy.streamdata_end";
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
            if (item.isStream() && item.getTempPath() != null) {
                saveStream(item);
            }
        } catch (IOException | RuntimeException e) {
            LogUtil.log("PlayerService", "cannot play " + item.getSource() + ": " + e);
            fail(null);
        }
    }

    /** Saves a streamed item's data to its temp path on a worker thread, then sends ACTION_STREAM_END. */
    private void saveStream(final PlayableItem item) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(item.getSource()).openStream();
                        OutputStream out = new FileOutputStream(item.getTempPath())) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0;) {
                        out.write(buf, 0, n);
                    }
                } catch (IOException e) {
                    LogUtil.log("PlayerService", "stream not saved: " + e);
                    return;
                }
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(ACTION_STREAM_END));
            }
        }, "PlayerService-save").start();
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

    /** The length in ms of the item being played; 0 while none plays. */
    public int getDuration() {
        return mState == PlayState.PLAYING ? mPlayer.getDuration() : 0;
    }

    public PlayableItem getPlayingItem() {
        return getCurrentItem();
    }

    /** How far the playing sound is, in ms; 0 when nothing plays. */
    public int getPlayProgress() {
        return mState == PlayState.PLAYING ? mPlayer.getCurrentPosition() : 0;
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

    /** The quiet-hours settings that incoming calls are checked against. */
    private PhoneNoDisturb mNoDisturb;

    private PhoneStateListener mCallListener;

    /** When each number last rang, for the repeat-call rule. */
    private final Map<String, Long> mLastCalls = new HashMap<String, Long>();

    /** The ringer mode before a call was silenced; -1 when none is. */
    private int mRingerModeBefore = -1;

    /** Applies the quiet-hours settings to the calls that ring from now on. */
    public void setNoDisturb(PhoneNoDisturb settings) {
        mNoDisturb = settings;
    }

    /** Starts (true) or stops watching incoming calls. */
    public void watchCalls(boolean on) {
        TelephonyManager telephony = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (on && mCallListener == null) {
            mCallListener = new PhoneStateListener() {
                @Override
                public void onCallStateChanged(int state, String number) {
                    onCallState(state, number);
                }
            };
            telephony.listen(mCallListener, PhoneStateListener.LISTEN_CALL_STATE);
        } else if (!on && mCallListener != null) {
            telephony.listen(mCallListener, PhoneStateListener.LISTEN_NONE);
            mCallListener = null;
        }
    }

    /**
     * A ringing call that the settings silence (a repeat is one within three minutes of the
     * number's last call) turns the ringer silent; it comes back when the call stops ringing.
     */
    private void onCallState(int state, String number) {
        AudioManager audio = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (state != TelephonyManager.CALL_STATE_RINGING) {
            if (mRingerModeBefore >= 0) {
                audio.setRingerMode(mRingerModeBefore);
                mRingerModeBefore = -1;
            }
            return;
        }
        long now = System.currentTimeMillis();
        Long last = mLastCalls.put(number, now);
        boolean repeated = last != null && now - last < 3 * 60 * 1000;
        if (mNoDisturb != null && mNoDisturb.silences(number, repeated) && mRingerModeBefore < 0) {
            mRingerModeBefore = audio.getRingerMode();
            audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        }
    }
}

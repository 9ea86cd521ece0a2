/*
 * Loads four on/off settings from a private SharedPreferences file into a plain object, lets
 * callers change them in memory, and writes all four back in one edit. The setters only change
 * fields, so nothing reaches storage until save runs. loadSettings and save must use the same file
 * name and keys, or saved values are lost.
 */
package activity.iflytek.com.commonlib.android;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's client settings, saved in SharedPreferences: the start sound, the earpiece (handset)
 * mode, push messages and friend-dynamics reminders. The start sound, push and reminders are on
 * and the earpiece off unless the user switched them.
 */
public class ClientSettings {

    /**
     * Renaming this file name or any key below leaves earlier saved values unread, so loadSettings
     * falls back to its defaults.
     */
    private static final String PREFS_NAME = "client_settings";
    private static final String KEY_PLAY_START_AUDIO = "play_start_audio";
    private static final String KEY_HANDSET = "handset_mode";
    private static final String KEY_PUSH_INFO = "push_info";
    private static final String KEY_UPDATE_DYM = "update_dym";

    private boolean mPlayStartAudio;
    private boolean mHandset;
    private boolean mPushInfo;
    private boolean mUpdateDym;

    /**
     * Each missing key gets the default passed to getBoolean, so a fresh install reads true,
     * false, true, true.
     */
    public static ClientSettings loadSettings(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        ClientSettings settings = new ClientSettings();
        settings.mPlayStartAudio = prefs.getBoolean(KEY_PLAY_START_AUDIO, true);
        settings.mHandset = prefs.getBoolean(KEY_HANDSET, false);
        settings.mPushInfo = prefs.getBoolean(KEY_PUSH_INFO, true);
        settings.mUpdateDym = prefs.getBoolean(KEY_UPDATE_DYM, true);
        return settings;
    }

    /** Writes the settings back. */
    public void save(Context context) {
        // commit writes at once and blocks the calling thread until the disk write ends; its
        // boolean result is ignored here.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_PLAY_START_AUDIO, mPlayStartAudio).putBoolean(KEY_HANDSET, mHandset)
                .putBoolean(KEY_PUSH_INFO, mPushInfo).putBoolean(KEY_UPDATE_DYM, mUpdateDym).commit();
    }

    public boolean isPlayStartAudio() {
        return mPlayStartAudio;
    }

    public void setIsPlayStartAudio(boolean play) {
        mPlayStartAudio = play;
    }

    public boolean isHandsetOpen() {
        return mHandset;
    }

    public void setHandsetMode(boolean open) {
        mHandset = open;
    }

    public boolean isPushInfoOpen() {
        return mPushInfo;
    }

    public void setPushInfoStatus(boolean open) {
        mPushInfo = open;
    }

    public boolean isUpdateDymOpen() {
        return mUpdateDym;
    }

    public void setUpdateDymStatus(boolean open) {
        mUpdateDym = open;
    }
}

package activity.iflytek.com.commonlib.android;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's client settings, saved in SharedPreferences. The start sound is on unless the user
 * switched it off.
 */
public class ClientSettings {

    private static final String PREFS_NAME = "client_settings";
    private static final String KEY_PLAY_START_AUDIO = "play_start_audio";

    private boolean mPlayStartAudio;

    public static ClientSettings loadSettings(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        ClientSettings settings = new ClientSettings();
        settings.mPlayStartAudio = prefs.getBoolean(KEY_PLAY_START_AUDIO, true);
        return settings;
    }

    public boolean isPlayStartAudio() {
        return mPlayStartAudio;
    }
}

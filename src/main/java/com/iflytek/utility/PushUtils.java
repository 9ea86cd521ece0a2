package com.iflytek.utility;

import android.content.Context;
import android.content.Intent;

import com.iflytek.ui.MyMessageActivity;

/**
 * Wraps the push service. This build has no push service underneath: the on/off switch is saved,
 * the service calls do nothing, and a tapped message is opened through buildMessageIntent.
 */
public class PushUtils {

    private static final String PREFS_NAME = "push";
    private static final String KEY_ENABLED = "push_enabled";

    public static void init(Context context) {
    }

    public static void setEnabled(Context context, boolean enabled) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_ENABLED, enabled)
                .apply();
    }

    public static void start(Context context) {
    }

    public static void register(Context context) {
    }

    public static void reportLaunch(Context context) {
    }

    public static void onActivityPause(Context context) {
    }

    public static void onActivityResume(Context context) {
    }

    public static void onActivityDestroy(Context context) {
    }

    /**
     * The intent that opens the message screen for a pushed message, carrying the message's
     * fields under the names they came with.
     */
    public static Intent buildMessageIntent(Context context, String mid, String description, String msgSubType,
            String title, String url, String msgType) {
        Intent intent = new Intent(context, MyMessageActivity.class);
        intent.putExtra("mid", mid);
        intent.putExtra("mDescription", description);
        intent.putExtra("mMsgSubType", msgSubType);
        intent.putExtra("mtitle", title);
        intent.putExtra("mUrl", url);
        intent.putExtra("mMsgType", msgType);
        return intent;
    }
}

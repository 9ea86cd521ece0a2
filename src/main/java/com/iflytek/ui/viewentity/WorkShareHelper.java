package com.iflytek.ui.viewentity;

import android.content.Context;

import com.iflytek.ui.helper.EventLogger;

/**
 * Shares a row's ring; here the request is recorded for the page that shares it.
 */
public class WorkShareHelper {

    public static void doShare(VAShareRingOAuth action, Context context, String ringId, String resId) {
        EventLogger.getInstance().logEvent("share", ringId + ":" + resId, null);
    }
}

package com.iflytek.ui.viewentity;

import android.content.Context;

import com.iflytek.ui.helper.EventLogger;

/**
 * Sets a row's ring as a phone ring; here the request is recorded for the page that sets it.
 */
public class WorkSetPhoneRingHelper {

    public static void doSetRing(VASetPhoneRingOAuth action, Context context, String ringId, String resId,
            Setting.SetType type) {
        EventLogger.getInstance().logEvent("setring", ringId + ":" + resId, String.valueOf(type));
    }
}

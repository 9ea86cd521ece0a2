package com.iflytek.utility;

import android.content.Context;
import android.provider.Settings;

/**
 * The device's id: Android's id of this device for this app.
 */
public class DeviceUtil {

    public static String getDeviceId(Context context) {
        return context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}

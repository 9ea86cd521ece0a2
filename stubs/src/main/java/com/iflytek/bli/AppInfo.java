package com.iflytek.bli;

import android.content.Context;

import com.iflytek.AppConstants;

/**
 * Stand-in for the login SDK's app information: the channel is the app's own.
 */
public class AppInfo {

    public static String getChannel(Context context) {
        return AppConstants.channel;
    }
}

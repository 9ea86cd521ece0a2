package com.iflytek.ui.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.iflytek.ui.AppConfigHolder;
import com.iflytek.utility.NetworkUtils;

/**
 * What the network allows: recommending apps to download needs a connection; free flow (the
 * operator's data package for the app) needs a mobile connection and free-flow hosts in the config.
 */
public class NetworkHelper {

    public static boolean isAppRecommendEnabled(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    public static boolean isFreeFlowEnabled(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE
                && !AppConfigHolder.getInstance().getConfigInfo().getFreeFlowList().isEmpty();
    }
}

package com.iflytek.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The network the phone is on: a(ctx).a() is the ConnectivityManager type of the connected
 * network, -1 when there is none.
 */
public class NetworkTypeInfo {

    private final Context mContext;

    private NetworkTypeInfo(Context context) {
        mContext = context;
    }

    public static NetworkTypeInfo of(Context context) {
        return new NetworkTypeInfo(context);
    }

    public int getType() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected() ? info.getType() : -1;
    }
}

package com.iflytek.ui.helper;

import android.content.Context;

import com.iflytek.utility.NetworkUtils;

/**
 * c: whether an offer from the server can be shown now (the network is up).
 */
public class OfferNetworkCheck {
    public static boolean canShowOffer(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }
}

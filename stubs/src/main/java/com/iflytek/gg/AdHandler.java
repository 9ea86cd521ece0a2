package com.iflytek.gg;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ad service's handler of one ad position: no ad is ever available, so loadAd
 * starts no load (returns false and never calls back) and the rest does nothing.
 */
public class AdHandler {

    /** Returns whether a load started; the callback would then get the result. */
    public boolean loadAd(Activity activity, AdCallback callback) {
        return false;
    }

    public void onAdClicked(View adView, String position) {
    }

    public void reportClick(View adView, String position) {
        onAdClicked(adView, position);
    }

    public void destroy(Activity activity) {
    }

    public void showAd(Context context, String position) {
    }
}

package com.iflytek;

import android.content.Context;

import com.iflytek.voiceshow.R;

/**
 * Picks the slogan image shown on the splash.
 */
public class SloganResolver {

    /** The slogan drawable, or 0 for none. */
    public static int getSloganResId(Context context) {
        return R.drawable.splash_slogan_img;
    }
}

package com.iflytek.ui.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.iflytek.ui.AppConfigHolder;
import com.iflytek.utility.DisplayUtils;

/**
 * Reads from the app's config for the pages: the user's phone number, and the gold-coin icon as
 * text.
 */
public class ConfigHelper {

    private static final ConfigHelper INSTANCE = new ConfigHelper();

    public static ConfigHelper getInstance() {
        return INSTANCE;
    }

    /** The signed-in user's phone number; null when there is none. */
    public String getCaller() {
        return AppConfigHolder.getInstance().getConfigInfo().getCaller();
    }

    /** One character of text showing the drawable res at width x height dp. */
    public CharSequence getGoldCoinSpan(Context context, int res, int width, int height) {
        Drawable coin = context.getResources().getDrawable(res);
        coin.setBounds(0, 0, DisplayUtils.dpToPx(width, context), DisplayUtils.dpToPx(height, context));
        SpannableString span = new SpannableString(" ");
        span.setSpan(new ImageSpan(coin), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}

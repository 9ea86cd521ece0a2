package com.iflytek.ui.helper;

import android.content.Context;

/**
 * Short name of {@link ImageUrlHelper}: a is getFullUrl.
 */
public class p {
    public static String a(Context context, String url) {
        return ImageUrlHelper.getFullUrl(context, url);
    }
}

package com.iflytek.ui.helper;

import java.text.DecimalFormat;

/**
 * Formats counts for display: below ten thousand as they are, above in units of ten thousand
 * ("1.2万").
 */
public class CountFormatHelper {

    public static String formatCount(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        return new DecimalFormat("0.#").format(count / 10000.0) + "万";
    }

}

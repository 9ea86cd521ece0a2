package com.iflytek.ui.fragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Holds the refresh-time label the list pages show and keep: "更新时间：" and the time now.
 */
public class TaoRingTabFragment {

    public static String formatRefreshTime() {
        return "更新时间：" + new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
    }
}

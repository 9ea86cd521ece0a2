package com.iflytek.utility;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The time now as a list shows when it was refreshed ("12-17 21:05").
 */
public class RefreshTimeFormat {
    public static String now() {
        return new SimpleDateFormat("MM-dd HH:mm").format(new Date());
    }
}

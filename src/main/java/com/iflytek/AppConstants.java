package com.iflytek;

/**
 * Fixed identifiers of this build: app id and key for the login SDK, channel and download source.
 */
public class AppConstants {
    /** Whether the splash shows the slogan image. */
    public static boolean showSlogan = true;
    /** Distribution channel reported to statistics. */
    public static String channel = "default";
    public static final String APP_ID = "ringclient";
    public static final String APP_KEY = "ringclient";
    /** Download source written into the saved config. */
    public static final String DOWN_FROM = "default";
}

package com.iflytek.http.protocol.queryfreesendskin;

/**
 * Gets the progress of the free-send theme request of {@link FreeSendThemeHelper}, on the main
 * thread.
 */
public interface FreeSendThemeListener {

    void onThemeRequestStart(int requestId, boolean foreground);

    /** The answer holds at least one theme. */
    void onThemeRequestComplte(FreeSendThemeResult result);

    void onThemeRequestMoreComplete(FreeSendThemeResult result);

    /** The answer holds no theme. */
    void onThemeNoMore();

    void onThemeRequestError(String errorCode, String desc);
}

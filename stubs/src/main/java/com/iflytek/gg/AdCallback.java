package com.iflytek.gg;

/**
 * Stand-in for the ad service's load callback. Callers implement either name; onResult passes on
 * to onAdResult.
 */
public interface AdCallback {

    /** The load ended; on success, code 1 comes with an {@link AdData}. */
    default void onResult(boolean success, Object data, int code) {
        onAdResult(success, data, code);
    }

    default void onAdResult(boolean success, Object data, int code) {
    }
}

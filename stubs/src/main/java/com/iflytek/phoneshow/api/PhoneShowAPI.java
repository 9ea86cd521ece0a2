package com.iflytek.phoneshow.api;

import android.content.Context;

/**
 * Stand-in for the caller-show module's API: the module is absent, so starting it does nothing and
 * it knows no phone number.
 */
public class PhoneShowAPI {

    public static void startClient(Context context) {
    }

    /** The user's phone number as the module knows it; always null here. */
    public static String getCaller(Context context) {
        return null;
    }
}

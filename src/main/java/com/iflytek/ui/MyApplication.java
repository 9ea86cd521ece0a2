package com.iflytek.ui;

import android.app.Application;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * The application object; remembers the users the signed-in user follows.
 */
public class MyApplication extends Application {

    private static MyApplication sInstance;

    private final Set<String> mEnjoyedUsers = new HashSet<String>();

    public static MyApplication getInstance() {
        return sInstance;
    }

    public static Context getContext() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public synchronized void addEnjoyedUser(String userId) {
        mEnjoyedUsers.add(userId);
    }
}

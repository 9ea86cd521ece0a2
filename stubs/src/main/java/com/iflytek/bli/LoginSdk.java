package com.iflytek.bli;

import android.content.Context;

/**
 * Stand-in for the login SDK (a sign-in service, not rebuilt): init takes the app's account
 * provider and does nothing more.
 */
public class LoginSdk {

    /** What the SDK asks the app about the current account and client. */
    public interface AccountProvider {
        String getCaller();

        String getAppVersion();

        String getUid();

        String getAppId();

        String getUserId();

        String getSdkVersion();

        String getChannel();

        String getDeviceId();
    }

    /** Notices from the SDK's service; the app implements none. */
    public interface ServiceCallback {
    }

    private static final LoginSdk INSTANCE = new LoginSdk();

    public static LoginSdk getInstance() {
        return INSTANCE;
    }

    public void init(Context context, AccountProvider provider, ServiceCallback callback, boolean testMode) {
    }
}

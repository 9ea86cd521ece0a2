package com.iflytek.business.model;

import com.iflytek.ui.SessionManager;

/**
 * The signed-in user as the ad layer sees it.
 */
public class UserModel {

    private static final UserModel sInstance = new UserModel();

    public static UserModel getInstance() {
        return sInstance;
    }

    /** DIY ring users see no ads, as with the set-ring ad. */
    public boolean isAdFree() {
        return SessionManager.getInstance().getConfigInfo().isDiyRingUser2();
    }
}

package com.iflytek.ui.viewentity;

import com.iflytek.ui.SessionManager;

/**
 * UserWorkActivity's page of the rings the logged-in user downloaded (type 2 of UserWorkViewEntity).
 */
public class UserDownloadedViewEntity extends UserWorkViewEntity.WorkFragment {

    public UserDownloadedViewEntity() {
        setArguments(args(2, true, false, SessionManager.getInstance().getConfigInfo().getAccountInfo()));
    }

    /** Loads the list, once, as UserWorkActivity does for its other types. */
    @Override
    public void onResume() {
        super.onResume();
        switchMakeWork();
    }
}

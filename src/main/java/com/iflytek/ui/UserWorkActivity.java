/*
 * Hosts a works-list screen whose fragment is chosen from intent extras. Type 2 gives the
 * downloaded list, and any other type gives a UserWorkViewEntity fragment for either the logged-in
 * user (isme) or a BindInfo passed as "user". onResume switches the shown fragment to the
 * made-works tab for type 0 or the liked tab for type 3.
 */
package com.iflytek.ui;

import android.content.Intent;
import android.os.Bundle;

import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.querydymlist.BindInfo;
import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.ui.viewentity.UserDownloadedViewEntity;
import com.iflytek.ui.viewentity.UserWorkViewEntity;

/**
 * <p>
 * 标题：我的作品
 * </p>
 */
public class UserWorkActivity extends
        BaseTitleFragmentActivity {

    /**
     * Saved by getFragment so onResume knows which tab to reselect; defaults to 0.
     */
    private int workType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected BaseFragment getFragment(Intent intent) {
        boolean isMe = intent.getBooleanExtra("isme", false);
        boolean isStorePage = intent.getBooleanExtra("isstorepage", false);
        BindInfo session = null;
        if (isMe) {
            ConfigInfo info = SessionManager.getInstance()
                    .getConfigInfo();
            // For the user's own works, no fragment is returned when nobody is logged in.
            if (info == null || info.isNotLogin()) {
                return null;
            }
            session = info.getAccountInfo();
        } else {
            // For another user, the BindInfo comes from the intent and may be null if the extra is
            // absent.
            session = (BindInfo) intent.getSerializableExtra("user");
        }

        workType = intent.getIntExtra("type", 0);
        BaseFragment fragment = null;
        // Example: type 3 builds a UserWorkViewEntity fragment with workType 3, and type 2 builds
        // the downloaded list, ignoring the session.
        if (workType != 2) {
            fragment = UserWorkViewEntity.getInstance(
                    workType, isMe, isStorePage, session, "");
        } else {
            fragment = new UserDownloadedViewEntity();
        }
        return fragment;
    }

    @Override
    public String getMenuTitle() {
        return (String) mFragment.getTitle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the tab selection is reapplied each time the screen returns to
        // the front.
        if (workType == 0) { // 我制作的彩铃
            if (mFragment != null) {
                ((UserWorkViewEntity.WorkFragment) mFragment)
                        .switchMakeWork();
            }
        } else if (workType == 3) { // 我喜欢
            if (mFragment != null) {
                ((UserWorkViewEntity.WorkFragment) mFragment)
                        .switchLikeRing();
            }
        }
    }
}

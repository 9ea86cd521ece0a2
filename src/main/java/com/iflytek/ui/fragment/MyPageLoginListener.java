package com.iflytek.ui.fragment;

import android.app.Activity;

import com.iflytek.control.dialog.PhoneLoginListener;
import com.iflytek.http.protocol.login.LoginResult;

/**
 * How the Mine page's phone-number login (MyPageTabFragment.login) ended: on success the header
 * shows the account and the step that asked for the login (its request code) goes on as if a
 * login screen had answered RESULT_OK; a failure is toasted.
 */
class MyPageLoginListener implements PhoneLoginListener {

    private final MyPageTabFragment mFragment;
    private final int mRequestCode;

    MyPageLoginListener(MyPageTabFragment fragment, int requestCode) {
        mFragment = fragment;
        mRequestCode = requestCode;
    }

    @Override
    public void onSuccess() {
        mFragment.refreshUserInfo();
        mFragment.onActivityResult(mRequestCode, Activity.RESULT_OK, null);
    }

    @Override
    public void onFailed(LoginResult result) {
        mFragment.loadFailed(result);
    }

    @Override
    public void onCancel() {
    }
}

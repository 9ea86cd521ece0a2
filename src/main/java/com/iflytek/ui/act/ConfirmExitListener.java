package com.iflytek.ui.act;

import android.app.Activity;

import com.iflytek.control.dialog.DialogClickListener;

/**
 * Closes the editor when the user confirms dropping the edit.
 */
class ConfirmExitListener implements DialogClickListener {

    private final Activity mActivity;

    ConfirmExitListener(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onClickOk() {
        mActivity.finish();
    }

    @Override
    public void onClickCancel() {
    }
}

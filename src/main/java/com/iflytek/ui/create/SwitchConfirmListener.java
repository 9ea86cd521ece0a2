package com.iflytek.ui.create;

import com.iflytek.control.dialog.DialogClickListener;

/**
 * When the user agrees to drop the unsaved work of the create screen's page, resets that page and
 * switches to the tab asked for.
 */
class SwitchConfirmListener implements DialogClickListener {

    private final CreateWorkActivity mActivity;
    private final CreateWorkBaseFragment mFragment;
    private final int mIndex;

    SwitchConfirmListener(CreateWorkActivity activity, CreateWorkBaseFragment fragment, int index) {
        mActivity = activity;
        mFragment = fragment;
        mIndex = index;
    }

    @Override
    public void onClickOk() {
        mFragment.resetData();
        mActivity.switchFragment(mIndex);
    }

    @Override
    public void onClickCancel() {
    }
}

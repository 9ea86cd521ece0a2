package com.iflytek.ui.act;

import android.view.ViewTreeObserver;

/**
 * When the activity page's title bar is first laid out, keeps the centred title clear of the back
 * and share buttons on either side; then it stops listening.
 */
class TitleLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final HuoDongActivity mActivity;

    TitleLayoutListener(HuoDongActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onGlobalLayout() {
        int side = Math.max(mActivity.backButton.getWidth(), mActivity.shareView.getWidth());
        int width = mActivity.titleLayout.getWidth() - 2 * side;
        if (width > 0) {
            mActivity.titleLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            mActivity.titleText.setMaxWidth(width);
        }
    }
}

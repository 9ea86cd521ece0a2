/*
 * Opens the feedback screen as a single hosted fragment.
 */
package com.iflytek.ui;

import android.content.Intent;

import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.ui.fragment.FeedBackFragment;

/**
 * The feedback page (settings' "意见反馈"): shows FeedBackFragment.
 */
public class FeedbackActivity extends BaseFragmentActivity {

    @Override
    protected BaseFragment getFragment(Intent intent) {
        // Called only on a fresh start; after a restore, the fragment manager brings back the
        // saved fragment instead.
        return new FeedBackFragment();
    }
}

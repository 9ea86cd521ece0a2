package com.iflytek.ui;

import android.content.Intent;

import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.ui.fragment.UpdateFragment;

/**
 * The "check update / upgrade to the full version" page: shows UpdateFragment.
 */
public class UpdateActivity extends BaseFragmentActivity {

    @Override
    protected BaseFragment getFragment(Intent intent) {
        return new UpdateFragment();
    }
}

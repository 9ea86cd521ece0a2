package com.iflytek.ui;

import android.content.Intent;

import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.ui.fragment.GoodAppFragment;

/**
 * The recommended apps page (settings' "精彩APP推荐"): shows GoodAppFragment.
 */
public class GoodAppActivity extends BaseFragmentActivity {

    @Override
    protected BaseFragment getFragment(Intent intent) {
        return new GoodAppFragment();
    }
}

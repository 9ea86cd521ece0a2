/*
 * Hosts a SelectSilenceContactFragment in the shared fragment activity; the intent is not read,
 * and onCreate adds nothing beyond the base setup.
 */
package com.iflytek.ui;

import android.content.Intent;
import android.os.Bundle;

import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.ui.fragment.SelectSilenceContactFragment;

public class SelectSilenceContactActivity extends BaseFragmentActivity {

    @Override
    protected BaseFragment getFragment(Intent intent) {
        return new SelectSilenceContactFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}

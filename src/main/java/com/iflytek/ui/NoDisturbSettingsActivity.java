/*
 * Hosts the do-not-disturb settings fragment under a fixed title and grey background, and forwards
 * activity results to it.
 */
package com.iflytek.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.ui.fragment.NoDisturbSettingFragment;

public class NoDisturbSettingsActivity extends BaseTitleFragmentActivity {

    @Override
    public String getMenuTitle() {
        return "勿扰模式";
    }

    @Override
    protected BaseFragment getFragment(Intent data) {
        // The data argument is not used; a null launch intent starts finishing the activity, yet a
        // fragment is still returned.
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        return new NoDisturbSettingFragment();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded only when mFragment is set; results arriving before it exists are dropped.
        if (mFragment != null) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragmetnContainer.setBackgroundColor(Color.parseColor("#f0f0f0"));
    }
}

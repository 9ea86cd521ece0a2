package com.iflytek.ui;

import android.content.Intent;
import android.os.Bundle;

import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.voiceshow.R;

/**
 * Base of the activities that show one fragment: the subclass gives the fragment, which fills
 * R.id.fragment_container of the layout.
 */
public abstract class BaseFragmentActivity extends AnimationActivity {

    /** The fragment this activity shows, made from the starting intent. */
    protected abstract BaseFragment getFragment(Intent intent);

    /** The layout; it must hold R.id.fragment_container. */
    protected int getLayoutID() {
        return R.layout.base_fragment_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutID());
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, getFragment(getIntent())).commit();
        }
    }
}

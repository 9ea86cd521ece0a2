package com.iflytek.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.voiceshow.R;

/**
 * Base of the activities that show one fragment under a title bar with a back button; the
 * subclass gives the fragment and the title. Finishes when it gets no fragment.
 */
public abstract class BaseTitleFragmentActivity extends AnimationActivity {

    /** The fragment shown. */
    protected BaseFragment mFragment;

    /** The view the fragment fills. */
    protected View mFragmetnContainer;

    protected abstract BaseFragment getFragment(Intent intent);

    public abstract String getMenuTitle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_title_fragment_activity);
        mFragmetnContainer = findViewById(R.id.fragment_container);
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (savedInstanceState == null) {
            mFragment = getFragment(getIntent());
            if (mFragment == null) {
                finish();
                return;
            }
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, mFragment).commit();
        } else {
            mFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        }
        ((TextView) findViewById(R.id.title_text)).setText(getMenuTitle());
    }
}

package com.iflytek.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.ui.viewentity.BaseViewEntity;
import com.iflytek.voiceshow.R;

/**
 * Base of the activities that host one view entity (initViewEntity) under a title bar: back
 * button, the entity's title and its menu button (getMenuTip, hidden by hideRightBtns). The
 * activity's lifecycle is passed on to the entity; with no entity the page stays empty.
 */
public abstract class BasePH20Activity extends AnimationActivity {

    protected View mRootLayout;
    protected View mTitleRootLayout;
    protected BaseViewEntity mEntity;

    private TextView mRightBtn;

    /** The entity this page shows; null when there is none to show. */
    protected abstract BaseViewEntity initViewEntity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_ph20_layout);
        mRootLayout = findViewById(R.id.ph20_root);
        mTitleRootLayout = findViewById(R.id.ph20_title_bar);
        mRightBtn = (TextView) findViewById(R.id.ph20_right_btn);
        findViewById(R.id.ph20_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEntity = initViewEntity();
        if (mEntity != null) {
            ((TextView) findViewById(R.id.ph20_title)).setText(mEntity.getTitle());
            String tip = mEntity.getMenuTip();
            if (tip != null) {
                mRightBtn.setText(tip);
                mRightBtn.setVisibility(View.VISIBLE);
            }
            View view = mEntity.getView();
            if (view != null) {
                ((ViewGroup) findViewById(R.id.ph20_content)).addView(view);
            }
        }
    }

    /** The scene the page is shown in, for statistics; null when it names none. */
    protected String getScene() {
        return null;
    }

    /** Hides the buttons at the right of the title bar. */
    public void hideRightBtns() {
        mRightBtn.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mEntity != null) {
            mEntity.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mEntity != null) {
            mEntity.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mEntity != null) {
            mEntity.onDestroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mEntity != null) {
            mEntity.onActivityResult(requestCode, resultCode, data);
        }
    }
}

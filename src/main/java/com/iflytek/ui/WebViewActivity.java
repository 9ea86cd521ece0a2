package com.iflytek.ui;

import android.view.KeyEvent;

import com.iflytek.ui.viewentity.BaseViewEntity;
import com.iflytek.ui.viewentity.WebViewEntity;

/**
 * A web page inside the app: WebViewEntity on the extra "url", titled by the extra "key_title".
 * Back steps through the page's history first.
 */
public class WebViewActivity extends BasePH20Activity {

    @Override
    protected BaseViewEntity initViewEntity() {
        return new WebViewEntity(this, MyApplication.getInstance(), this, getIntent().getStringExtra("url"),
                getIntent().getStringExtra("key_title"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mEntity.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}

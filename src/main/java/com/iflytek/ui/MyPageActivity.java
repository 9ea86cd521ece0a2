/*
 * Hosts the tab fragment of the user's own page and paints its container light grey.
 */
package com.iflytek.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.ui.fragment.MyPageTabFragment;

/** *********************************************************************
* 文件名称 : MyPageActivity.java
* 包 名: com.iflytek.ui
* 信 息：
* 描 述 : 我页面
****************************************************************************/

public class MyPageActivity extends BaseFragmentActivity {
    @Override
    protected BaseFragment getFragment(Intent intent) {
        // The intent is ignored; each call returns a new fragment.
        return new MyPageTabFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lookup runs after super.onCreate; before a content view is set, findViewById returns
        // null and setBackgroundColor would throw.
        View view = findViewById(R.id.fragment_container);
        view.setBackgroundColor(Color.parseColor("#f0f0f0"));
    }
}

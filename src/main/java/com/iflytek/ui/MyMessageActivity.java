/*
 * Opens the message page, choosing a system-message view or the general message view from the
 * intent, and reports page start and end with resume and pause.
 */
package com.iflytek.ui;

import com.iflytek.ui.viewentity.BaseViewEntity;
import com.iflytek.ui.viewentity.MyMessageEntity;
import com.iflytek.ui.viewentity.SystemMessageViewEntity;

/** *********************************************************************
 * 文件名称 : MyMessageActivity.java
 * 包 名:    com.iflytek.ui
 * 信 息：
 * 描    述 : 我的消息页面
 ****************************************************************************/


public class MyMessageActivity extends BasePH20Activity {

	public MyMessageActivity() {
	}

	@Override
	protected BaseViewEntity initViewEntity() {
		String s1 = getIntent().getStringExtra("userid");
		String s2 = AppConfigHolder.getInstance().getUserId();
		// A userid extra that differs from the signed-in id finishes the screen; a missing extra
		// passes, and a present one with no stored id counts as a mismatch.
		if(s1 != null && !s1.equals(s2)) {
			finish();
			return null;
		} else if (getIntent().getStringExtra("mid") != null) { // from a push: the message centre
			return new SystemMessageViewEntity(this, MyApplication.getInstance(), this, null, true);
		} else {
			return new MyMessageEntity(this, MyApplication.getInstance(), this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		flowerCollectorPageEnd();
	}

	@Override
	protected void onResume() {
		super.onResume();
		flowerCollectorPageStart();
	}

}

/*
 * Shows the share-with-me page for the AccountInfo passed as the "me" extra, hides the right-side
 * buttons and reports page start and end with resume and pause.
 */
package com.iflytek.ui;

import android.os.Bundle;

import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.ui.viewentity.BaseViewEntity;
import com.iflytek.ui.viewentity.EnjoyMeViewEntity;

import java.io.Serializable;

/***
 * 与我分享页面
 **/
public class EnjoyMeActivity extends BasePH20Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideRightBtns();
	}
	
	@Override
	protected BaseViewEntity initViewEntity() {
		// Without the extra it returns null but, unlike the category screen, does not finish; an
		// extra of another type throws ClassCastException.
		Serializable sx = getIntent().getSerializableExtra("me");
		if(sx == null) {
			return null;
		} else {
			return new EnjoyMeViewEntity(this, getApplication(), this, (AccountInfo)sx);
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

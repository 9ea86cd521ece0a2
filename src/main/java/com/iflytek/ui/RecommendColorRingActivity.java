/*
 * Shows the recommended color-ring screen by handing its content to a RecommendColorRingEntity,
 * with a transparent root background and the title bar hidden. Building the entity also records a
 * show event and logs the screen size. Key presses are forwarded to the entity before the base
 * handling, and analytics page start and end are marked on resume and pause.
 */
package com.iflytek.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.viewentity.BaseViewEntity;
import com.iflytek.ui.viewentity.RecommendColorRingEntity;
import com.iflytek.utility.AppLog;
import com.iflytek.utility.ScreenSize;

/**
 * 推荐彩铃界面
 */
public class RecommendColorRingActivity extends BasePH20Activity
{

	@Override
	protected BaseViewEntity initViewEntity()
	{
		FlowerCollector.onEvent(this, "recommend_colorring_clip_show_times");
		ScreenSize ss = MyApplication.getInstance().getScreenSize(this);
		AppLog.log("testuser", "屏幕高：" + ss.height + "屏幕宽 ：" + ss.width);

		mRootLayout.setBackgroundResource(R.drawable.transparent_background);
		mTitleRootLayout.setVisibility(View.GONE);

		return new RecommendColorRingEntity(this, getApplication(), this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		hideRightBtns();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The entity's return value is ignored, so the base class alone decides whether the key is
		// consumed.
		if (mEntity != null)
		{
			mEntity.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected String getScene()
	{
		return "downlead";
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		flowerCollectorPageEnd();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		flowerCollectorPageStart();
	}
}

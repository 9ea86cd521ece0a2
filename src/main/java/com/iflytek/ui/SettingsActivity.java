/*
 * Shows the settings screen by supplying a SettingsViewEntity to the base activity, hides the
 * right-hand title buttons after creation, and marks analytics page start on resume and page end
 * on pause.
 */
package com.iflytek.ui;

import android.os.Bundle;

import com.iflytek.ui.viewentity.BaseViewEntity;
import com.iflytek.ui.viewentity.SettingsViewEntity;

public class SettingsActivity extends BasePH20Activity
{
	@Override
	protected BaseViewEntity initViewEntity()
	{
		return new SettingsViewEntity(this, this.getApplication(), this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		hideRightBtns();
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

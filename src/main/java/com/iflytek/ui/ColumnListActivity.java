/*
 * Opens the category column list screen for the Category passed in the launching intent.
 */
package com.iflytek.ui;

import com.iflytek.http.protocol.querycategorylist.Category;
import com.iflytek.ui.viewentity.BaseViewEntity;
import com.iflytek.ui.viewentity.ColumnListEntity;

/** *********************************************************************
 * 文件名称 : ColumnListActivity.java
 * 包 名:    com.iflytek.ui
 * 信 息：
 * 描    述 : 铃声diy专辑分类列表页面
 ****************************************************************************/


public class ColumnListActivity extends BasePH20Activity {

	public ColumnListActivity() {
	}

	@Override
	protected BaseViewEntity initViewEntity() {
		// A missing extra finishes the activity and returns null instead of building the view
		// entity; an extra of another Serializable type throws ClassCastException.
		Category category = (Category)getIntent().getSerializableExtra("key_category");
		if(category == null) {
			finish();
			return null;
		} else {
			return new ColumnListEntity(this, MyApplication.getInstance(), this, category);
		}
	}

}

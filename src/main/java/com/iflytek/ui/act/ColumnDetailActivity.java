/*
 * Hosts a ColumnDetailFragment for one column, which is passed in the intent under "category" and
 * re-wrapped into a new argument bundle for the fragment. The fragment is kept in a field so key
 * presses can be forwarded to it before the base handling.
 */
package com.iflytek.ui.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.iflytek.http.protocol.querycolumnlist.Column;
import com.iflytek.ui.BaseFragmentActivity;
import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.ui.fragment.ColumnDetailFragment;
import com.iflytek.utility.StringUtils;

/**
 * 专栏详细信息
 * 
 */
public class ColumnDetailActivity extends BaseFragmentActivity {

	private ColumnDetailFragment columnFragment;

	@Override
	protected BaseFragment getFragment(Intent intent) {
		columnFragment = new ColumnDetailFragment();
		Column category = null;
		if (intent == null) {
			finish();
		}
		category = (Column) intent.getSerializableExtra("category");
		if (category == null || StringUtils.isEmpty(category.id)) {
			finish();
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("category", category);
		columnFragment.setArguments(bundle);

		return columnFragment;
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (null != columnFragment) {
			// The fragment's return value is ignored; the base class decides whether the key is
			// consumed.
			columnFragment.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

}

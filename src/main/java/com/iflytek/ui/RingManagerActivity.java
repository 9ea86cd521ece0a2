/*
 * Hosts a RingManagerFragment with the ring_manager_activity layout, passing the bundle stored
 * under "account_item" in the launching intent as the fragment's arguments.
 */
package com.iflytek.ui;

import android.content.Intent;

import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.ui.fragment.RingManagerFragment;

public class RingManagerActivity extends BaseFragmentActivity  {
    

    @Override
    protected BaseFragment getFragment(Intent intent) {
        RingManagerFragment fragment = new RingManagerFragment();
        // When the intent carries no such bundle, the fragment's arguments are set to null.
        if (getIntent() != null) {
        	fragment.setArguments(getIntent().getBundleExtra("account_item"));
        }
        return fragment;
    }

    
    @Override
    protected int getLayoutID() {
    	
    	return R.layout.ring_manager_activity;
    }
 

}

/*
 * Listens for broadcasts and, when the action matches the set-ring ad action, shows the ad for
 * slot "006". It does not show the ad when no handler is available, ads are disabled, or the
 * session config marks the user as a DIY ring user.
 */
package com.iflytek.ui.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.gg.AdHandler;
import com.iflytek.gg.AdManager;
import com.iflytek.ui.SessionManager;
import com.iflytek.utility.LogUtil;

public class AdsShowBroadcastReceiver extends BroadcastReceiver {

	private AdHandler adHandler;
	private boolean adsEnabled = true;

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.d("AdsShowBroadcastReceive", "action:" + intent.getAction());
		if ("action_show_setring_ad".equals(intent.getAction())) {
			showRingAd(context);
		}
	}
	
	/**
	 * The handler is looked up once and reused. An IllegalArgumentException from lookup or display
	 * is swallowed and reported as false.
	 */
	private boolean showRingAd(Context context){
		try {
			if (adHandler == null)
				adHandler = AdManager.getAdHandler(context,
						"006");
			if (adHandler != null && adsEnabled
					&& !SessionManager.getInstance().getConfigInfo().isDiyRingUser2()) {
				adHandler.showAd(context, "006");
				return true;
			}
		} catch (IllegalArgumentException e) {
		}
		return false;
	}

}

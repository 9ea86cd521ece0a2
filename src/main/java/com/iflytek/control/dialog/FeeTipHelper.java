package com.iflytek.control.dialog;

import android.app.Activity;

import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.loadconfig.UserBussnessInfo;
import com.iflytek.ui.AppConfigHolder;

/**
 * The fee text of the DIY-ring service, as the user's business info gives it; null when it gives
 * none.
 */
public class FeeTipHelper {

    public static CharSequence getFeeTip(Activity activity) {
        ConfigInfo info = AppConfigHolder.getInstance().getConfigInfo();
        UserBussnessInfo business = info != null ? info.getUserBussnessInfo() : null;
        return business != null ? business.getOpenDiyRingFeeInfo() : null;
    }
}

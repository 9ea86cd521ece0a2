package com.iflytek.control.dialog;

import android.content.Context;

import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.ui.AppConfigHolder;

/**
 * Tells that the colour-ring service is opened on the operator's website, not here: the way the
 * config describes, or a plain default.
 */
public class OpenColorRingOnWebDialog extends MessageDialog {

    public OpenColorRingOnWebDialog(Context context) {
        super(context, null, text());
    }

    private static String text() {
        ConfigInfo info = AppConfigHolder.getInstance().getConfigInfo();
        String desc = info != null ? info.getOpenRingTypeDesc() : null;
        return desc != null && desc.length() > 0 ? desc : "请到运营商官网开通彩铃业务后再来开通";
    }

}

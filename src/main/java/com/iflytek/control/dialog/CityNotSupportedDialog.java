package com.iflytek.control.dialog;

import android.content.Context;

/**
 * Tells that the colour-ring business cannot be had where the user is.
 */
public class CityNotSupportedDialog extends MessageDialog {

    public CityNotSupportedDialog(Context context) {
        super(context, null, "很抱歉，你所在的地市暂不支持该业务");
    }
}

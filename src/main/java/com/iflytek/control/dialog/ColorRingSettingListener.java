package com.iflytek.control.dialog;

/**
 * Told that the OK button of a ColorRingSettingDialog was pressed.
 */
public interface ColorRingSettingListener {

    void onClickOk();
}

package com.iflytek.control.dialog;

/**
 * Told that the OK button of a cb dialog was pressed.
 */
public interface ColorRingSettingListener {

    void onClickOk();
}

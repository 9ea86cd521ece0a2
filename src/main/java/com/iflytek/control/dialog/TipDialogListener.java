package com.iflytek.control.dialog;

/**
 * Told that the OK button of a TipDialog was pressed.
 */
public interface TipDialogListener {

    void onTipOk();
}

package com.iflytek.control.dialog;

/**
 * Told that the OK button of a tip dialog (ak) was pressed.
 */
public interface TipDialogListener {

    void onTipOk();
}

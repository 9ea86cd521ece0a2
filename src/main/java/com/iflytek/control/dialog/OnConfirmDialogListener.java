package com.iflytek.control.dialog;

/**
 * Told which button of a ConfirmDialog was pressed: OK or cancel.
 */
public interface OnConfirmDialogListener {

    void onOK();

    void onCancel();
}

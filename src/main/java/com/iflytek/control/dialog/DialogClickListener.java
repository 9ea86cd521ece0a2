package com.iflytek.control.dialog;

/**
 * Told which button of a ConfirmDialog was pressed.
 */
public interface DialogClickListener {

    void onClickOk();

    void onClickCancel();
}

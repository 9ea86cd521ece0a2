package com.iflytek.control.dialog;

/**
 * Told how binding a phone number to the account ended.
 */
public interface CancelListener {

    void onSuccess();

    void onFailed();

    void onCancel();
}

package com.iflytek.control.dialog;

/**
 * Told how a BindAccountDialog ended: the account type and the bound value, or the failure text.
 */
public interface OnBindAccountListener {

    void onSuccess(int bindType, String value);

    void onFailure(int bindType, String errMsg);
}

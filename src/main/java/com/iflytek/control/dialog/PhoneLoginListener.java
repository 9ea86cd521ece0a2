package com.iflytek.control.dialog;

import com.iflytek.http.protocol.login.LoginResult;

/**
 * Told how logging in with a phone number ended; a failure gives the server's answer, or null
 * when the server was not reached.
 */
public interface PhoneLoginListener {

    void onSuccess();

    void onFailed(LoginResult result);

    void onCancel();
}

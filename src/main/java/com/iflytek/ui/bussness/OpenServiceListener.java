package com.iflytek.ui.bussness;

/**
 * Hears the user's answer to the open-service dialog of {@link OpenServiceDialog}; opt is its condition.
 */
public interface OpenServiceListener {

    void onOpenDiyRingClickOK(int opt);

    void onOpenDiyRingClickCancel(int opt);
}

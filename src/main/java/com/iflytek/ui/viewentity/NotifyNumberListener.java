package com.iflytek.ui.viewentity;

/**
 * Hears a list's new total (works, liked rings, follows, followers) from the list that holds it.
 */
public interface NotifyNumberListener {

    void onNotifyNumber(Object sender, int number);
}

package com.iflytek.ui.fragment.adapter;

/**
 * Told that the user took a number off the whitelist.
 */
public interface OnRemoveKeyListener {

    void onRemoveKey(String key);
}

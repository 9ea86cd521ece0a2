package com.iflytek.control.dialog;

/**
 * Told when a dialog starts playing a sound, so the page can clear its own playing state.
 */
public interface DialogPlayListener {

    void onDialogPlayStart();
}

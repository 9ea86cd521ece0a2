package com.iflytek.control;

/**
 * Told when a ControlDialog has been showing for its timeout; id is the dialog's request id.
 */
public interface TimeoutListener {
    void onTimeout(ControlDialog dialog, int id);
}

package com.iflytek.control.dialog;

/**
 * Hears what became of SetLocalRingDialog; setOption is 1 ringtone, 2 alarm, 3 SMS tone,
 * 4 contact ring.
 */
public interface SetRingResultListener {

    void onCancelSet();

    void onSetFailed(int setOption);

    void onSetSuccess(int setOption);
}

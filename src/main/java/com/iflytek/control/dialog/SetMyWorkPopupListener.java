package com.iflytek.control.dialog;

import com.iflytek.http.WebMusicItem;

/**
 * Told which option of the set-my-work popup (SetMyWorkPopup) was chosen; the default and contact ring
 * options carry the downloaded ring.
 */
public interface SetMyWorkPopupListener {

    void onSetColorRing();

    void onSetPhoneRing();

    void onSetAlarmRing();

    void onSetSmsRing();

    void onSetDefaultRing(WebMusicItem item);

    void onSetContactRing(WebMusicItem item);
}

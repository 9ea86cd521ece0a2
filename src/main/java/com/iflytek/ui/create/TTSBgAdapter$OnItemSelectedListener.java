/*
 * Callback that receives the picked position and its background audio choice.
 */
package com.iflytek.ui.create;

import com.iflytek.http.protocol.querybackgroundmusics.Category$BgAudio;

public interface TTSBgAdapter$OnItemSelectedListener {
    public void onItemSelected(int pos, Category$BgAudio bgaudio);
}

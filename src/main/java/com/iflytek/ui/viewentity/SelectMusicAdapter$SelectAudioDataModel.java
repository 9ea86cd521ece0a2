package com.iflytek.ui.viewentity;

/**
 * An entry that a music list can show by its title.
 */
public interface SelectMusicAdapter$SelectAudioDataModel {

    String getTitle();
}

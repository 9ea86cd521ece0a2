package com.iflytek.ui.viewentity;

/**
 * Hears a tap on the heart of a row of an EnjoyUserAdapter (follow or unfollow that user).
 */
public interface EnjoyUserAdapter$OnClickEnjoyListener {

    void onClickEnjoy(int position);
}

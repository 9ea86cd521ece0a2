package com.iflytek.player;

/**
 * What the player is doing with its current item; PlayerService gives null when it holds none.
 */
public enum PlayState {
    /** The data source is being opened. */
    OPENING,
    /** The source is open and being prepared (buffered). */
    PREPARE,
    PLAYING
}

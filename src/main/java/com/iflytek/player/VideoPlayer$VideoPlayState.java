package com.iflytek.player;

/**
 * States of {@link VideoPlayer}: IDLE (no source or released), INIT (source set, or being
 * prepared), PAUSED (prepared or paused), PLAYING, COMPLETED, ERROR; STOP is not entered.
 */
public enum VideoPlayer$VideoPlayState {
    PAUSED, ERROR, IDLE, INIT, STOP, PLAYING, COMPLETED
}

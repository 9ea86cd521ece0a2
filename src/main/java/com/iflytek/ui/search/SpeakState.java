package com.iflytek.ui.search;

/**
 * State of the mic search view: idle, waiting for the answer, or showing a result.
 */
public enum SpeakState {
    idle, waiting_result, has_result
}

package com.iflytek.ui.helper;

/**
 * Holds the UI event type that a page's UI handler runs (postEvent).
 */
public class UiEvent {

    /** An event run on the UI thread. */
    public interface Action {
        void execute();
    }
}

package com.iflytek.ui.helper;

/**
 * Holds the UI event type that a page's UI handler runs (postEvent).
 */
public class u {

    /** An event run on the UI thread. */
    public interface b {
        void execute();
    }
}

package com.iflytek.control;

/**
 * Told when a list wants its next page (e.g. scrolled to its end).
 */
public interface LoadingListener {

    void execute(boolean isScrollToBottom);
}

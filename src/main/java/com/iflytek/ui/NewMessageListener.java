package com.iflytek.ui;

/**
 * Told when new messages for the user have come (MyApplication.setNewMessageListener).
 */
public interface NewMessageListener {

    void onReceiveNewMessage(boolean hasMyMessage, int messageCount);
}

package com.iflytek.http.protocol.useradvice;

import com.iflytek.http.protocol.ProtocolRequest;

/**
 * Sends the user's feedback (command "useradvice", type 107): the text, its type, and an email
 * and phone number to answer to; the answer is the head only.
 */
public class UserAdviceRequest extends ProtocolRequest {

    public static final int ID = 107;

    public UserAdviceRequest() {
        super("useradvice", ID);
    }

    public void setEmail(String email) {
        addParam("email", email);
    }

    public void setType(String type) {
        addParam("type", type);
    }

    public void setContent(String content) {
        addParam("content", content);
    }

    public void setCaller(String caller) {
        addParam("caller", caller);
    }
}

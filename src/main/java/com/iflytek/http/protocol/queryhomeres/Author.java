package com.iflytek.http.protocol.queryhomeres;

import java.io.Serializable;

/**
 * The user who made a suit or an album.
 */
public class Author implements Serializable {
    private static final long serialVersionUID = 1L;

    public String mUserName;
}

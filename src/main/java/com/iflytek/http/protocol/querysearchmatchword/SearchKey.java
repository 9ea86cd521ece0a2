package com.iflytek.http.protocol.querysearchmatchword;

import java.io.Serializable;

/**
 * A search keyword, handed to the search result screen.
 */
public class SearchKey implements Serializable {
    private static final long serialVersionUID = 1L;

    public String mKeyword;

    public SearchKey(String keyword) {
        mKeyword = keyword;
    }
}

package com.iflytek.http.protocol.queryconfigs;

import com.iflytek.http.protocol.BaseResult;

/**
 * The server's client settings: the create screen's first page and the TTS text limit (in Chinese
 * characters). A new instance holds the defaults the client uses until the settings are loaded.
 */
public class QueryConfigsResult extends BaseResult {

    /** Page ids of the create screen: 20 TTS, 21 record, 22 local music. */
    private static final String[] CREATE_PAGE_IDS = {"20", "21", "22"};

    /** The create screen's first page id; none by default. */
    public String mFirstPageId;

    public int mTTsMaxLen = 300;

    /** The user survey the settings page links to; null when the server names none. */
    public FeedBackConfig mFeedBackConfig;

    /** A survey: its title, its page and whether the page opens inside the app ("1"). */
    public static class FeedBackConfig implements java.io.Serializable {
        public String text;
        public String texturl;
        public String innerweb;

        public boolean isOpenInnerWeb() {
            return "1".equals(innerweb);
        }
    }

    /** True for a page id the client knows. */
    public static boolean isPageIdValid(String pageId) {
        for (String id : CREATE_PAGE_IDS) {
            if (id.equals(pageId)) {
                return true;
            }
        }
        return false;
    }
}

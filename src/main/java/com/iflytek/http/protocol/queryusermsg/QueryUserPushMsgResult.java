package com.iflytek.http.protocol.queryusermsg;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.http.protocol.querydymlist.AccountInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of the messages sent to a user. merge (from BasePageResult) takes over only the paging
 * state; callers append the next page's messages themselves.
 */
public class QueryUserPushMsgResult extends BasePageResult {
    private static final long serialVersionUID = 1L;

    public ArrayList<BaiduUserPushMessageWrapper> mMessageList = new ArrayList<BaiduUserPushMessageWrapper>();

    public int size() {
        return mMessageList.size();
    }

    public boolean isEmpty() {
        return mMessageList.isEmpty();
    }

    /** The user who sent a message: {@code <sender>} with id, name and pic. */
    public static class Author implements Serializable {
        private static final long serialVersionUID = 1L;

        public String mUserId;
        public String mUserName;
        public String mUserPic;

        public Author(JSONObject j) {
            mUserId = j.getString("id");
            mUserName = j.getString("name");
            mUserPic = j.getString("pic");
        }

        /** The sender as the account its main page shows. */
        public AccountInfo toAccountInfo() {
            AccountInfo info = new AccountInfo();
            info.mId = mUserId;
            info.mNickName = mUserName;
            info.mHeadPicUrl = mUserPic;
            return info;
        }
    }

    /**
     * What a message is about ({@code <meta>}): text (a review's reason), rn (ring name), fid and fn
     * (the user it names), coin, id (the work).
     */
    public static class MetaData implements Serializable {
        private static final long serialVersionUID = 1L;

        public String mText;
        public String mRN;
        public String mFID;
        public String mFN;
        public int mCoin;
        public String mID;

        public MetaData(JSONObject j) {
            mText = j.getString("text");
            mRN = j.getString("rn");
            mFID = j.getString("fid");
            mFN = j.getString("fn");
            mCoin = j.getIntValue("coin");
            mID = j.getString("id");
        }
    }

    /** The message itself ({@code <message>}): its line of text and its meta data. */
    public static class UserPushMessage implements Serializable {
        private static final long serialVersionUID = 1L;

        public String mDescription;
        public MetaData mMetaData;

        public UserPushMessage(JSONObject j) {
            mDescription = j.getString("desc");
            JSONObject meta = j.getJSONObject("meta");
            mMetaData = meta != null ? new MetaData(meta) : null;
        }
    }

    /**
     * One message of the list ({@code <msg>}): sender, message, type (1 review refused, 2 passed,
     * 3, 5, 6 about a user, 4 about a work, 9 ring deleted), time and whether it was read.
     */
    public static class BaiduUserPushMessageWrapper implements Serializable {
        private static final long serialVersionUID = 1L;

        public Author mSendAuthor;
        public UserPushMessage mMessage;
        public String mMessageType;
        public String mCreatedTime;
        public boolean mIsRead;

        public BaiduUserPushMessageWrapper(JSONObject j) {
            JSONObject sender = j.getJSONObject("sender");
            mSendAuthor = sender != null ? new Author(sender) : null;
            JSONObject message = j.getJSONObject("message");
            mMessage = message != null ? new UserPushMessage(message) : null;
            mMessageType = j.getString("type");
            mCreatedTime = j.getString("time");
            mIsRead = "1".equals(j.getString("isread"));
        }
    }
}

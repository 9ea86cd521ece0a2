package com.iflytek.http.protocol.querysyspushmsg;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.ui.helper.ImageUrlHelper;
import com.iflytek.utility.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of the system messages.
 */
public class QuerySysPushMsgResult extends BasePageResult {
    private static final long serialVersionUID = 1L;

    public ArrayList<BaiduSystemPushMessageWrapper> mMessageList = new ArrayList<BaiduSystemPushMessageWrapper>();

    public boolean isEmpty() {
        return mMessageList.isEmpty();
    }

    /** What a message points at ({@code <meta>}): url (an APK or a page) and text. */
    public static class MetaData implements Serializable {
        private static final long serialVersionUID = 1L;

        public String mUrl;
        public String mText;

        public MetaData(JSONObject j) {
            mUrl = j.getString("url");
            mText = j.getString("text");
        }
    }

    /**
     * The message itself ({@code <message>}): title, description, pushtype ("1": it came as a
     * notification) and its meta data.
     */
    public static class BaiduSystemPushMessage implements Serializable {
        private static final long serialVersionUID = 1L;

        public String mTitle;
        public String mDescription;
        public String mPushType;
        public MetaData mMetaData;

        public BaiduSystemPushMessage(JSONObject j) {
            mTitle = j.getString("title");
            mDescription = j.getString("desc");
            mPushType = j.getString("pushtype");
            JSONObject meta = j.getJSONObject("meta");
            mMetaData = meta != null ? new MetaData(meta) : null;
        }

        public boolean isNotification() {
            return "1".equals(mPushType);
        }

        /**
         * The intent that opens what the message points at: its URL, viewed (type "1": the APK
         * to download); null when it has none. from names the list it is opened from.
         */
        public Intent getActivityIntent(Context context, String from, String type) {
            if (mMetaData == null || StringUtils.isEmpty(mMetaData.mUrl)) {
                return null;
            }
            return new Intent(Intent.ACTION_VIEW, Uri.parse(ImageUrlHelper.getFullUrl(context, mMetaData.mUrl)));
        }
    }

    /** One message of the list ({@code <msg>}): the message, its type and its time. */
    public static class BaiduSystemPushMessageWrapper implements Serializable {
        private static final long serialVersionUID = 1L;

        public BaiduSystemPushMessage mMessage;
        public String mMessageType;
        public String mCreatedTime;

        public BaiduSystemPushMessageWrapper(JSONObject j) {
            JSONObject message = j.getJSONObject("message");
            mMessage = message != null ? new BaiduSystemPushMessage(message) : null;
            mMessageType = j.getString("type");
            mCreatedTime = j.getString("time");
        }
    }
}

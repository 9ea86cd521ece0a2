/*
 * Holds a user's basic profile read from XML: number, nickname, level, level text, picture URL and
 * the mYouTuNo/mYouTuType pair, plus an in-memory Bitmap icon. parse fills a new instance by
 * scanning pull-parser events from wherever the parser currently sits until the element's end tag.
 * The display helpers derive what the UI shows: the nickname when it is non-blank, otherwise the
 * number with its middle four digits masked.
 */
package com.iflytek.http.protocol.loadconfig;

import activity.iflytek.com.commonlib.util.XmlParserUtil;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 玩铃声基本用户信息
 */
public class BaseUserInfo implements Serializable {
    //用户号码
    public String mCaller;
    //用户昵称
    public String mNickName;
    //用户等级
    public String mLevel;
    //用户等级描述
    public String mLevelDesc;
    //用户头像地址
    public String mIconUrl;
    //用户头像
    private Bitmap mUserIcon = null;
    //有兔号码
    public String mYouTuNo;
    //有兔号码类型
    public String mYouTuType;

    public BaseUserInfo() {
    }

    /**
     * Copies only caller, nickname, level, level description and icon URL; the bitmap, mYouTuNo
     * and mYouTuType keep their defaults.
     */
    public BaseUserInfo(BaseUserInfo userInfoSrc) {
        mCaller = userInfoSrc.mCaller;
        mNickName = userInfoSrc.mNickName;
        mLevel = userInfoSrc.mLevel;
        mLevelDesc = userInfoSrc.mLevelDesc;
        mIconUrl = userInfoSrc.mIconUrl;
    }

    /**
     * This side's mYouTuNo and mCaller must be non-null, or the result is false; mYouTuNo is
     * compared ignoring case, mCaller exactly.
     */
    public boolean isTheSameForYouTu(BaseUserInfo value) {
        return (value != null && mYouTuNo != null && mCaller != null && mYouTuNo.equalsIgnoreCase(value.mYouTuNo) && mCaller.equals(value.mCaller)) ? true : false;
    }

    public void setUserIcon(Bitmap bitmap) {
        this.mUserIcon = bitmap;
    }

    public Bitmap getUserIcon() {
        return mUserIcon;
    }

    public void setCaller(String caller) {
        this.mCaller = caller;
    }

    public String getCaller() {
        return mCaller;
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    public String getNickName() {
        return mNickName;
    }

    public boolean hasNickName() {
        boolean ret = false;
        if (this.mNickName != null && this.mNickName.trim().length() > 0) {
            ret = true;
        }

        return ret;
    }

    public void setLevel(String level) {
        this.mLevel = level;
    }

    public String getLevel() {
        return mLevel;
    }

    public void setLevelDesc(String levelDesc) {
        this.mLevelDesc = levelDesc;
    }

    public String getLevelDesc() {
        return mLevelDesc;
    }

    public void setIconUrl(String url) {
        this.mIconUrl = url;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    /**
     * 用于显示的昵称
     */
    public String getDisPlayAuthor() {
        String ret = null;
        // A nickname of only spaces counts as missing, so the masked number is returned instead,
        // and that may itself be null.
        if (mNickName != null && !"".equals(mNickName.trim())) {
            ret = mNickName;
        } else {
            ret = getDisPlayCaller();
        }
        return ret;
    }

    /**
     * 用于显示的号码
     */
    public String getDisPlayCaller() {
        String displayNumber = null;
        // Only a trimmed 11-character number is masked; any other length, or null, gives null.
        // Example: "13812345678" becomes "138" + "****" + substring(7, 11) "5678" = "138****5678".
        if (mCaller != null && mCaller.trim().length() == 11) {
            displayNumber = mCaller.trim();
            displayNumber = displayNumber.substring(0, 3) + "****"
                    + displayNumber.substring(7, mCaller.trim().length());
        }
        return displayNumber;
    }

    public static final BaseUserInfo parse(XmlPullParser parser, String tag)
            throws XmlPullParserException, IOException {
        BaseUserInfo obj = new BaseUserInfo();

        // Starts from the current event, so the parser may already be positioned on the opening
        // tag.
        int eventType = parser.getEventType();

        while (eventType != XmlPullParser.END_DOCUMENT) {
            String nodeName = parser.getName();
            if (nodeName != null) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // Child names match ignoring case, each known child's text is read through
                        // XmlParserUtil.readText, and unknown children are passed over.
                        if ("caller".equalsIgnoreCase(nodeName)) {
                            obj.setCaller(XmlParserUtil.readText(parser, nodeName));
                        } else if ("nickname".equalsIgnoreCase(nodeName)) {
                            obj.setNickName(XmlParserUtil.readText(parser, nodeName));
                        } else if ("level".equalsIgnoreCase(nodeName)) {
                            obj.setLevel(XmlParserUtil.readText(parser, nodeName));
                        } else if ("leveldesc".equalsIgnoreCase(nodeName)) {
                            obj.setLevelDesc(XmlParserUtil.readText(parser, nodeName));
                        } else if ("picurl".equalsIgnoreCase(nodeName)) {
                            obj.setIconUrl(XmlParserUtil.readText(parser, nodeName));
                        } else if ("youtuno".equalsIgnoreCase(nodeName)) {
                            obj.mYouTuNo = XmlParserUtil.readText(parser, nodeName);
                        } else if ("yoututype".equalsIgnoreCase(nodeName)) {
                            obj.mYouTuType = XmlParserUtil.readText(parser, nodeName);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // With a null tag the closing element defaults to baseuserinfo; hitting
                        // that end tag returns the object with the parser left on it.
                        if ((tag == null && "baseuserinfo".equalsIgnoreCase(nodeName))
                                || (tag != null && tag.equalsIgnoreCase(nodeName))) {
                            return obj;
                        }
                        break;
                }
            }
            eventType = parser.next();

        }

        // If the document ends before the closing tag, the fields read so far are still returned.
        return obj;
    }
}

/*
 * Holds one user's profile and ringtone state on top of BaseUserInfo and converts it to and from
 * XML. writeXML emits flat text tags plus a <defaultring> element through ConfigXml.writeTextTag.
 * parseUserInfo reads the same tag names back and routes the default-ring tags into the
 * DefaultRingInfo created by the constructor. Status flags are kept as strings, and the is*
 * methods compare them against fixed codes.
 */
package com.iflytek.http.protocol.loadconfig;

import activity.iflytek.com.commonlib.util.XmlParserUtil;

import com.iflytek.http.protocol.querydefaultring.QueryDefRingResult;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * 个人用户信息
 */
public class UserInfo extends BaseUserInfo {
    /** 用户彩铃开通状态,1:已开通 */
    private String mRingStatus;
    /** 用户原创彩铃开通状态,0:免费,1:收费,2:未开通 */
    private String mDiyRingStatus;
    /** 默认彩铃信息 */
    private QueryDefRingResult.DefaultRingInfo mDefRingInfo;
    
    /**
     * Creating DefaultRingInfo here lets setDefRingID and the other setDefRing* setters, which
     * parseUserInfo calls, write into it without a null check; a later setDefRingInfo(null) leaves
     * those setters nothing to write into.
     */
    public UserInfo() {
        mDefRingInfo = new QueryDefRingResult.DefaultRingInfo();
    }
    
    /**
     * 码号
     */
    @Override
    public void setCaller(String caller) {
        mCaller = caller;
    }
    
    @Override
    public String getCaller() {
        return mCaller;
    }
    
    public void setRingStatus(boolean isRingtoneUser) {
        // true stores "1" and false stores "0"; isRingtoneUser checks only for "1", so any other
        // stored string counts as not a ringtone user.
        setRingStatus(isRingtoneUser ? "1" : "0");
    }
    
    public void setRingStatus(String ringStatus) {
        mRingStatus = ringStatus;
    }
    
    public String getRingStatus() {
        return mRingStatus;
    }
    
    /**
     * 是否彩铃用户
     */
    public boolean isRingtoneUser() {
        return "1".equals(mRingStatus);
    }
    
    public void setDiyRingStatus(boolean isDiyRingtoneUser) {
        // true maps to "1" (paid) and false to "2" (not opened), so the free state "0" can only be
        // set through the String overload.
        setDiyRingStatus(isDiyRingtoneUser ? "1" : "2");
    }
    
    public void setDiyRingStatus(String diyRingStatus) {
        mDiyRingStatus = diyRingStatus;
    }
    
    public String getDiyRingStatus() {
        return mDiyRingStatus;
    }
    
    /**
     * 是否原创彩铃用户（开通原创彩铃用户包括免费和付费）
     */
    public boolean isDiyRingtoneUser() {
        // Both "1" and "0" count as opened; "2", null or any other code returns false. For
        // example, after setDiyRingStatus(false) the status is "2" and this returns false.
        return "1".equals(mDiyRingStatus) || "0".equalsIgnoreCase(mDiyRingStatus);    
    }
    
    /**
     * 是否付费原创彩铃用户
     */
    public boolean isPayDiyRingtoneUser(){
        return "1".equals(mDiyRingStatus);
    }
    
    /**
     * 是否免费原创彩铃用户
     */
    public boolean isFreeDiyRingtoneUser(){
        return "0".equalsIgnoreCase(mDiyRingStatus);
    }
    
    public QueryDefRingResult.DefaultRingInfo getDefRingInfo() {
        return mDefRingInfo;
    }
    
    public void setDefRingInfo(QueryDefRingResult.DefaultRingInfo defRingInfo) {
        mDefRingInfo = defRingInfo;
    }
    
    public void setDefRingID(String id) {
        mDefRingInfo.mId = id;
    }
    
    public void setDefRingName(String name) {
        mDefRingInfo.mRingName = name;
    }
    
    public void setDefRingCategoryName(String categoryName) {
        mDefRingInfo.mCategoryName = categoryName;
    }
    
    public void setDefRingCreateTime(String createTime) {
        mDefRingInfo.mCreateTime = createTime;
    }
    
    /**
     * 写入XML
     */
    public void writeXML(XmlSerializer serializer)throws IllegalArgumentException, IllegalStateException, IOException {
        // Text fields whose value is null are left out; when the XML is read back, parseUserInfo
        // then leaves those fields unset.
        ConfigXml.writeTextTag(serializer, mCaller, "caller");
        ConfigXml.writeTextTag(serializer, mNickName, "nickname");
        ConfigXml.writeTextTag(serializer, mLevel, "level");
        ConfigXml.writeTextTag(serializer, mLevelDesc, "leveldesc");
        // 包含用户头像
        ConfigXml.writeTextTag(serializer, mIconUrl, "picurl");
        ConfigXml.writeTextTag(serializer, mRingStatus, "ringstatus");
        ConfigXml.writeTextTag(serializer, mDiyRingStatus, "diyringstatus");
        // <defaultring> is always written, and stays empty when mDefRingInfo is null; its children
        // use the names that parseUserInfo maps back onto the default ring.
        serializer.startTag("", "defaultring");
        if (mDefRingInfo != null) {
            ConfigXml.writeTextTag(serializer, mDefRingInfo.mId, "id");
            ConfigXml.writeTextTag(serializer, mDefRingInfo.mRingName, "ringname");
            ConfigXml.writeTextTag(serializer, mDefRingInfo.mCategoryName, "categoryname");
            ConfigXml.writeTextTag(serializer, mDefRingInfo.mCreateTime, "createdtime");
        }
        serializer.endTag("", "defaultring");
    }

    /**
     * 解析个人用户信息
     */
    public static UserInfo parseUserInfo(XmlPullParser parser) throws XmlPullParserException, IOException {
        UserInfo info = new UserInfo();
        int eventType = parser.getEventType();
        // The loop ends at the </userinfo> end tag or at the end of the document, whichever comes
        // first.
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String name = parser.getName();
            // Text and document events have a null name, so they are skipped here.
            if (null != name) {
                if (XmlPullParser.START_TAG == eventType) {
                    if ("caller".equalsIgnoreCase(name)) {
                        info.setCaller(XmlParserUtil.readText(parser, name));
                    } else if ("nickname".equalsIgnoreCase(name)) {
                        info.setNickName(XmlParserUtil.readText(parser, name));
                    } else if ("level".equalsIgnoreCase(name)) {
                        info.setLevel(XmlParserUtil.readText(parser, name));
                    } else if ("leveldesc".equalsIgnoreCase(name)) {
                        info.setLevelDesc(XmlParserUtil.readText(parser, name));
                    } else if ("picurl".equalsIgnoreCase(name)) {
                        info.setIconUrl(XmlParserUtil.readText(parser, name));
                    } else if ("ringstatus".equalsIgnoreCase(name)) {
                        info.setRingStatus(XmlParserUtil.readText(parser, name));
                    } else if ("diyringstatus".equalsIgnoreCase(name)) {
                        info.setDiyRingStatus(XmlParserUtil.readText(parser, name));
                    } else if ("id".equalsIgnoreCase(name)) {
                        info.setDefRingID(XmlParserUtil.readText(parser, name));
                    } else if ("ringname".equalsIgnoreCase(name)) {
                        info.setDefRingName(XmlParserUtil.readText(parser, name));
                    } else if ("categoryname".equalsIgnoreCase(name)) {
                        info.setDefRingCategoryName(XmlParserUtil.readText(parser, name));
                    } else if ("createdtime".equalsIgnoreCase(name)) {
                        info.setDefRingCreateTime(XmlParserUtil.readText(parser, name));
                    }
                } else if (XmlPullParser.END_TAG == eventType) {
                    if ("userinfo".equalsIgnoreCase(name)) {
                        // Breaking leaves the parser on the </userinfo> end tag, so the caller
                        // carries on from that position.
                        break;//退出循环
                    }
                }
            }
            eventType = parser.next();
        }
        return info;
    }
}

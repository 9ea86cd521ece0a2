/*
 * Combines a user's own details (UserInfo) with ring-service settings (RingBusinessInfo) and
 * exposes both through delegating accessors that tolerate a missing part. parse reads both parts
 * from one pull-parser stream in sequence, so the user part must be consumed before the ring part
 * begins. Getters return null, and boolean checks return false, when the part they read from is
 * absent. writeXML wraps each part in its own element, userinfo then ringbussnessinfo.
 */
package com.iflytek.http.protocol.loadconfig;

import com.iflytek.http.protocol.querydefaultring.QueryDefRingResult;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * 封装从服务器获取到的用户基本及其业务信息
 */
public class UserBussnessInfo implements Serializable {
    /**
     * Null until parse, setUserInfo, setCaller or setDefRingInfo assigns it.
     */
    private UserInfo mUserInfo;
    private RingBusinessInfo mBussnessInfo;

    public static final UserBussnessInfo parse(XmlPullParser parser)
            throws IOException, XmlPullParserException {
        UserBussnessInfo ret = new UserBussnessInfo();
        // Order matters: the ring-service parse starts from wherever UserInfo.parseUserInfo leaves
        // the shared parser.
        ret.setUserInfo(UserInfo.parseUserInfo(parser));
        ret.setBussnessInfo(RingBusinessInfo.parse(parser,
                null));
        return ret;
    }

    public RingBusinessInfo getBussnessInfo() {
        return mBussnessInfo;
    }

    public String getCaller() {
        // Like the other delegating getters, returns null when there is no user part, so callers
        // cannot tell a missing part from a missing value.
        return (mUserInfo != null) ? mUserInfo.getCaller() : null;
    }

    public QueryDefRingResult.DefaultRingInfo getDefRingInfo() {
        return (mUserInfo != null) ? mUserInfo.getDefRingInfo() : null;
    }

    public String getDiyFee() {
        return (mBussnessInfo != null) ? mBussnessInfo.getDiyFee() : null;
    }

    /**
     * 获取定制铃音状态
     */
    public String getDiyRingStatus() {
        return (mUserInfo != null) ? mUserInfo.getDiyRingStatus() : null;
    }

    public String getFreeFlowFee() {
        return (mBussnessInfo != null) ? mBussnessInfo.getFreeFlowFee() : null;
    }

    public String getNickName() {
        return (mUserInfo != null) ? mUserInfo.getNickName() : null;
    }

    public String getOpenDiyRingFeeInfo() {
        return (mBussnessInfo != null) ? mBussnessInfo.getOpenDiyRingFeeInfo()
                : null;
    }

    public String getOpenDiyRingPrompt() {
        return (mBussnessInfo != null) ? mBussnessInfo.getOpenDiyRingPrompt()
                : null;
    }

    public String getOpenRingtoneFeeInfo() {
        return (mBussnessInfo != null) ? mBussnessInfo.getOpenRingFeeInfo()
                : null;
    }

    public String getOpenRingtonePrompt() {
        return (mBussnessInfo != null) ? mBussnessInfo.getOpenRingPrompt()
                : null;
    }

    public String getOpenRingtoneType() {
        return (mBussnessInfo != null) ? mBussnessInfo.getOpenRingtoneType()
                : null;
    }

    public String getOpenRingtoneTypeDesc() {
        return (mBussnessInfo != null) ? mBussnessInfo.getOpenRingTypeDesc()
                : null;
    }

    /**
     * 获取我的铃声业务权限
     * 
     * @return 权限结构
     */
    public BusinessPermission getPermission() {
        return (mBussnessInfo != null) ? mBussnessInfo.getPermission() : null;
    }

    /**
     * 获取彩铃用户状态
     */
    public String getRingStatus() {
        return (mUserInfo != null) ? mUserInfo.getRingStatus() : null;
    }

    public String getUserIconUrl() {
        return (mUserInfo != null) ? mUserInfo.getIconUrl() : null;
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public boolean isCanOpenDiyRing() {
        // False both when the ring part is missing and when it reports that DIY cannot be opened.
        return (mBussnessInfo != null) ? mBussnessInfo.isCanOpenDiyRing()
                : false;
    }

    /**
     * 判断是不是diy铃声用户
     */
    public boolean isDiyRingtoneUser() {
        return (mUserInfo != null) ? mUserInfo.isDiyRingtoneUser() : false;
    }

    /**
     * 判断是不是diy铃声免费期内的用户
     */
    public boolean isFreeDiyRingtoneUser() {
        return (mUserInfo != null) ? mUserInfo.isFreeDiyRingtoneUser() : false;
    }

    /**
     * 判断是不是diy铃声付费期内的用户
     */
    public boolean isPayDiyRingtoneUser() {
        return (mUserInfo != null) ? mUserInfo.isPayDiyRingtoneUser() : false;
    }

    /**
     * 判断铃音业务是否可用
     */
    public boolean isRingtoneEnable() {
        return (mBussnessInfo != null) ? mBussnessInfo.isRingSetable() : false;
    }

    /**
     * 判断是不是彩铃用户
     */
    public boolean isRingtoneUser() {
        return (mUserInfo != null) ? mUserInfo.isRingtoneUser() : false;
    }

    /**
     * 判断是否针对diy铃声支持免流量资费
     */
    public boolean isSupportFreeFlowFee() {
        // The short-circuit && keeps a null ring part from being dereferenced and gives false.
        return (mBussnessInfo != null) && mBussnessInfo.isSupportFreeFlowFee();
    }

    public void setBussnessInfo(RingBusinessInfo bussnessInfo) {
        mBussnessInfo = bussnessInfo;
    }

    public void setCaller(String caller) {
        // Creates an empty UserInfo on demand so a caller can be recorded before any parse. A
        // later setUserInfo replaces that object, and the caller with it.
        if (null == mUserInfo) {
            mUserInfo = new UserInfo();
        }
        mUserInfo.setCaller(caller);
    }

    public void setDefRingInfo(QueryDefRingResult.DefaultRingInfo info) {
        // Shares the lazily created UserInfo with setCaller, so both values land on the same
        // object.
        if (null == mUserInfo) {
            mUserInfo = new UserInfo();
        }
        mUserInfo.setDefRingInfo(info);
    }

    public void setUserInfo(UserInfo userInfo) {
        // Accepts null, after which the user getters fall back to null or false.
        mUserInfo = userInfo;
    }

    public void writeXML(XmlSerializer serializer) throws IOException {
        // Both wrapper elements are always written, empty when the matching part is null, so the
        // output always has userinfo followed by ringbussnessinfo.
        serializer.startTag("", "userinfo");
        if (mUserInfo != null) {
            mUserInfo.writeXML(serializer);
        }
        serializer.endTag("", "userinfo");
        serializer.startTag("", "ringbussnessinfo");
        if (mBussnessInfo != null) {
            mBussnessInfo.writeXML(serializer);
        }
        serializer.endTag("", "ringbussnessinfo");
    }
}

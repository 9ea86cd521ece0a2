package com.iflytek.http.protocol.loadconfig;

import android.content.Context;

import com.iflytek.common.utils.IoUtil;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.http.protocol.takefreeusediyring.FreeTips;
import com.iflytek.utility.AsyncWriterThreadPoll;
import com.iflytek.utility.StringUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * The app's config: server addresses, session, update notice, SMS and push settings, and the
 * logged-in user (account and business info). Filled by ConfigXml and kept in the app's private
 * file "config.xml". A user is logged in while account info is set.
 */
public class ConfigInfo extends BaseResult {
    private static final long serialVersionUID = 1L;

    private static final String FILE_NAME = "config.xml";
    /** Operator value of China Unicom, whose colour ring is named differently. */
    private static final int OPERATOR_UNICOM = 2;

    private String mBaseUrl;
    private String mPublicUrl;
    private String mNeedupdate;
    private String mUpdateInfo;
    private String mUpdateVersion;
    private String mDownloadUrl;
    private String mCaller;
    private String mUid;
    private String mSid;
    private String mFriendRecommend;
    private String mLoginStatus;
    private boolean mAutoLogin;
    private String mSystemTime;
    private String mCheck;
    private UserBussnessInfo mUserBussnessInfo;
    private String mRingConfirm;
    private String mLoginType;
    private BusinessPermission mBussnessPermission;
    private String mOpenRingtoneType;
    private String mVersionName;
    private String mDownFrom;
    private String mInnerAppId;
    private String mOpenRingTypeDesc;
    private String mLoginPwd;
    private String mSMSUpLink;
    private String mSMSUpLinkNo;
    private List<String> mSMSDownNos = new ArrayList<String>();
    private String mPushInfoStartTime;
    private String mPushInfoEndTime;
    private String mPushInfoInterval;
    private AccountInfo mAccountInfo;
    private FreeTips mFreeTips;
    private List<FreeFlowItem> mFreeFlowList = new ArrayList<FreeFlowItem>();
    private String mAppUrl;
    private String mSearchHint;
    private String mVSearchHint;

    /**
     * Writes info to the private file "config.xml" (and, when FileManager saves to external
     * storage, an encoded copy there).
     */
    public static void save(final Context context, final ConfigInfo info) throws IOException {
        new SaveConfigTask(0, FILE_NAME, new AsyncWriterThreadPoll.XmlWriter() {
            @Override
            public String toXML() throws IOException {
                return ConfigXml.buildConfigXml(context, info);
            }
        }).saveTask();
    }

    /**
     * Reads back the config that save wrote; null if there is none.
     */
    public static ConfigInfo load(Context context) throws IOException, XmlPullParserException {
        FileInputStream in;
        try {
            in = context.openFileInput(FILE_NAME);
        } catch (FileNotFoundException e) {
            return null;
        }
        try {
            return ConfigXml.parseConfigStream(in);
        } finally {
            IoUtil.close(in);
        }
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    public String getPublicUrl() {
        return mPublicUrl;
    }

    public void setPublicUrl(String publicUrl) {
        mPublicUrl = publicUrl;
    }

    public String getNeedupdate() {
        return mNeedupdate;
    }

    public void setNeedupdate(String needupdate) {
        mNeedupdate = needupdate;
    }

    public String getUpdateInfo() {
        return mUpdateInfo;
    }

    public void setUpdateInfo(String updateInfo) {
        mUpdateInfo = updateInfo;
    }

    public String getUpdateVersion() {
        return mUpdateVersion;
    }

    public void setUpdateVersion(String updateVersion) {
        mUpdateVersion = updateVersion;
    }

    public void setDownloadUrl(String downloadUrl) {
        mDownloadUrl = downloadUrl;
    }

    /**
     * The phone number: the one bound to the logged-in account, else the one the config gave.
     */
    public String getCaller() {
        return mAccountInfo != null ? mAccountInfo.getCaller() : mCaller;
    }

    public void setCaller(String caller) {
        mCaller = caller;
    }

    public boolean hasCaller() {
        return StringUtil.isNotEmpty(getCaller());
    }

    public String getUid() {
        return mUid;
    }

    public void setUid(String uid) {
        mUid = uid;
    }

    public String getSid() {
        return mSid;
    }

    public void setSid(String sid) {
        mSid = sid;
    }

    public String getFriendRecommend() {
        return mFriendRecommend;
    }

    public void setFriendRecommend(String friendRecommend) {
        mFriendRecommend = friendRecommend;
    }

    public void setLoginStatus(String loginStatus) {
        mLoginStatus = loginStatus;
    }

    public boolean getAutoLogin() {
        return mAutoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        mAutoLogin = autoLogin;
    }

    public void setSystemTime(String systemTime) {
        mSystemTime = systemTime;
    }

    public void setCheck(String check) {
        mCheck = check;
    }

    public UserBussnessInfo getUserBussnessInfo() {
        return mUserBussnessInfo;
    }

    public void setUserBussnessInfo(UserBussnessInfo info) {
        mUserBussnessInfo = info;
    }

    /**
     * Replaces the user part of the business info, creating the business info if needed.
     */
    public void setUserInfo(UserInfo userInfo) {
        if (mUserBussnessInfo == null) {
            mUserBussnessInfo = new UserBussnessInfo();
        }
        mUserBussnessInfo.setUserInfo(userInfo);
    }

    public void setRingConfirm(String ringConfirm) {
        mRingConfirm = ringConfirm;
    }

    public void setLoginType(String loginType) {
        mLoginType = loginType;
    }

    public void setBussnessPermission(BusinessPermission permission) {
        mBussnessPermission = permission;
    }

    public void setOpenRingtoneType(String type) {
        mOpenRingtoneType = type;
    }

    public void setVersionName(String versionName) {
        mVersionName = versionName;
    }

    public void setDownFrom(String downFrom) {
        mDownFrom = downFrom;
    }

    public String getInnerAppId() {
        return mInnerAppId;
    }

    public void setInnerAppId(String appId) {
        mInnerAppId = appId;
    }

    public String getOpenRingTypeDesc() {
        return mOpenRingTypeDesc;
    }

    public void setOpenRingTypeDesc(String desc) {
        mOpenRingTypeDesc = desc;
    }

    public String getLoginPwd() {
        return mLoginPwd;
    }

    public void setLoginPwd(String pwd) {
        mLoginPwd = pwd;
    }

    public void setSMSUpLink(String smsUpLink) {
        mSMSUpLink = smsUpLink;
    }

    public void setSMSUpLinkNo(String no) {
        mSMSUpLinkNo = no;
    }

    public void addSMSDownNo(String no) {
        mSMSDownNos.add(no);
    }

    /**
     * Whether login by an SMS sent from this phone is offered: the config turns it on ("1") and
     * names the number to send to, and the phone's number is known.
     */
    public boolean isSupportSMSUpLink(String phoneNumber) {
        return "1".equals(mSMSUpLink) && StringUtil.isNotEmpty(mSMSUpLinkNo)
                && StringUtil.isNotEmpty(phoneNumber);
    }

    public String getPushInfoStartTime() {
        return mPushInfoStartTime;
    }

    public void setPushInfoStartTime(String time) {
        mPushInfoStartTime = time;
    }

    public String getPushInfoEndTime() {
        return mPushInfoEndTime;
    }

    public void setPushInfoEndTime(String time) {
        mPushInfoEndTime = time;
    }

    public String getPushInfoInterval() {
        return mPushInfoInterval;
    }

    public void setPushInfoInterval(String interval) {
        mPushInfoInterval = interval;
    }

    public AccountInfo getAccountInfo() {
        return mAccountInfo;
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        mAccountInfo = accountInfo;
    }

    public FreeTips getFreeTips() {
        return mFreeTips;
    }

    public void setFreeTips(FreeTips freeTips) {
        mFreeTips = freeTips;
    }

    public List<FreeFlowItem> getFreeFlowList() {
        return mFreeFlowList;
    }

    public void addFreeFlowItem(FreeFlowItem item) {
        mFreeFlowList.add(item);
    }

    /** Where the full version of the app is downloaded. */
    public String getAppUrl() {
        return mAppUrl;
    }

    public void setAppUrl(String appUrl) {
        mAppUrl = appUrl;
    }

    public String getSearchHint() {
        return mSearchHint;
    }

    public void setSearchHint(String hint) {
        mSearchHint = hint;
    }

    public String getVSearchHint() {
        return mVSearchHint;
    }

    public void setVSearchHint(String hint) {
        mVSearchHint = hint;
    }

    // ---- the logged-in user ----

    public boolean isLogin() {
        return mAccountInfo != null;
    }

    public boolean isNotLogin() {
        return !isLogin();
    }

    /** The logged-in account's id, or null. */
    public String getUserId() {
        return mAccountInfo != null ? mAccountInfo.mId : null;
    }

    public String getNickName() {
        return mUserBussnessInfo != null ? mUserBussnessInfo.getNickName() : null;
    }

    public String getUserIconUrl() {
        return mUserBussnessInfo != null ? mUserBussnessInfo.getUserIconUrl() : null;
    }

    /** Operator of the user's number: 1 mobile, 2 unicom, 3 telecom, 0 unknown. */
    public int getOperator() {
        return mAccountInfo != null ? mAccountInfo.mOptType : 0;
    }

    /** The user's coins, or null. */
    public String getMoneyCount() {
        return mAccountInfo != null ? mAccountInfo.mMoney : null;
    }

    public void setMoneyCount(String money, String freezeMoney) {
        if (mAccountInfo != null) {
            mAccountInfo.mMoney = money;
            mAccountInfo.mFrezzMoney = freezeMoney;
        }
    }

    // ---- ring business, from the business info ----

    public boolean isRingtoneUser() {
        return mUserBussnessInfo != null && mUserBussnessInfo.isRingtoneUser();
    }

    public boolean isDiyRingUser() {
        return mUserBussnessInfo != null && mUserBussnessInfo.isDiyRingtoneUser();
    }

    public boolean isRingtoneSetable() {
        return mUserBussnessInfo != null && mUserBussnessInfo.isRingtoneEnable();
    }

    public boolean isCanOpenDiyRing() {
        return mUserBussnessInfo != null && mUserBussnessInfo.isCanOpenDiyRing();
    }

    /**
     * Whether the colour ring must be opened on the operator's web site (open type "0"), as the
     * business info says, else as the config says.
     */
    public boolean isNeedOpenOnOfficeWebsite() {
        String type = mUserBussnessInfo != null ? mUserBussnessInfo.getOpenRingtoneType()
                : mOpenRingtoneType;
        return "0".equals(type);
    }

    public boolean isSupportFreeFlowFee() {
        return mUserBussnessInfo != null && mUserBussnessInfo.isSupportFreeFlowFee();
    }

    public String getFreeFlowFee() {
        return mUserBussnessInfo != null ? mUserBussnessInfo.getFreeFlowFee() : null;
    }

    /** Name of the colour ring service for the user's operator. */
    public String getColoringStr(Context context) {
        return getOperator() == OPERATOR_UNICOM ? "炫铃" : "彩铃";
    }

    /** Name of the DIY ring service for the user's operator. */
    public String getBusinessName(Context context) {
        return "原创" + getColoringStr(context);
    }

    /**
     * 0 when the colour ring is open (so only the DIY ring is missing), 1 when it must be opened
     * first.
     */
    public int getOpenDiyRingStatus() {
        return isRingUser2() ? 0 : 1;
    }

    // ---- queried ring / DIY ring status, kept on the account ----

    public boolean isDiyRingUser2() {
        return mAccountInfo != null && mAccountInfo.isDiyRingUser2();
    }

    public boolean isRingUser2() {
        return mAccountInfo != null && mAccountInfo.isRingUser2();
    }

    public String getUserDiyRingStatus2() {
        return mAccountInfo != null ? mAccountInfo.mDiyRingStatus2 : null;
    }

    public String getUserRingStatus2() {
        return mAccountInfo != null ? mAccountInfo.mRingStatus2 : null;
    }

    /** Whether the DIY ring status has been queried and is known. */
    public boolean isUserDiyRingStatusValid() {
        String status = getUserDiyRingStatus2();
        return "1".equals(status) || "0".equals(status);
    }

    public boolean isUserRingStatusValid() {
        return mAccountInfo != null && mAccountInfo.isUserRingStatusValid();
    }

    public void setUserDIYRingStatus2(String status, boolean valid, Context context) {
        if (mAccountInfo != null) {
            mAccountInfo.setUserDIYRingStatus2(status, valid, context);
        }
    }

    public void setUserRingStatus2(String status, boolean valid) {
        if (mAccountInfo != null) {
            mAccountInfo.setUserRingStatus2(status, valid);
        }
    }
}

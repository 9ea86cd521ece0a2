package com.iflytek.http.protocol.querydymlist;

import activity.iflytek.com.commonlib.util.XmlParserUtil;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A user's account: its own id, name and picture (as a BindInfo), counters, coins, operator, the
 * accounts bound to it, and the ring/DIY ring status last queried ("-1" while unknown).
 */
public class AccountInfo extends BindInfo {
    private static final long serialVersionUID = 1L;

    /** Account types (acctype) of the main and bound accounts. */
    private static final String TYPE_CALLER = "caller";
    private static final String TYPE_TENCENT = "tencent";
    private static final String TYPE_SINA = "sina";
    private static final String TYPE_DUJIA = "dujia";

    public String mBgUrl;
    /** Number of users following this one. */
    public int mEnjoyCount;
    /** Operator of the phone number: 1 mobile, 2 unicom, 3 telecom, 0 unknown. */
    public int mOptType;
    public String mMoney;
    public String mFrezzMoney;
    public String mUserExtId;
    /** New downloaded, made and liked works not yet seen. */
    public int mDownWork;
    public int mUserWork;
    public int mLoveWork;
    /** DIY ring (VIP) status: "1" opened, "0" not, "-1" unknown. */
    public String mDiyRingStatus2 = "-1";
    /** Colour ring status: "1" opened, "0" not, "-1" unknown. */
    public String mRingStatus2 = "-1";
    private List<BindInfo> mBindList;

    public AccountInfo() {
    }

    /**
     * Reads the same keys as the XML form, bindlist being an array of bindinfo objects.
     */
    public AccountInfo(JSONObject json) {
        for (String key : json.keySet()) {
            if ("bindlist".equalsIgnoreCase(key)) {
                JSONArray array = json.getJSONArray(key);
                for (int i = 0; i < array.size(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    BindInfo bind = new BindInfo();
                    for (String k : obj.keySet()) {
                        setBindValue(bind, k, obj.getString(k));
                    }
                    addBind(bind);
                }
            } else {
                setValue(key, json.getString(key));
            }
        }
    }

    /**
     * Parses from the current event to the end tag named tag, leaving the parser on it.
     */
    public static AccountInfo parse(XmlPullParser parser, String tag)
            throws XmlPullParserException, IOException {
        AccountInfo info = new AccountInfo();
        BindInfo bind = null;
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String name = parser.getName();
            if (eventType == XmlPullParser.START_TAG && !tag.equalsIgnoreCase(name)) {
                if ("bindinfo".equalsIgnoreCase(name)) {
                    bind = new BindInfo();
                } else if (!"bindlist".equalsIgnoreCase(name)) {
                    String text = XmlParserUtil.readText(parser, name);
                    if (bind != null) {
                        setBindValue(bind, name, text);
                    } else {
                        info.setValue(name, text);
                    }
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if ("bindinfo".equalsIgnoreCase(name)) {
                    info.addBind(bind);
                    bind = null;
                } else if (tag.equalsIgnoreCase(name)) {
                    break;
                }
            }
            eventType = parser.next();
        }
        return info;
    }

    private static void setBindValue(BindInfo bind, String name, String value) {
        if ("id".equalsIgnoreCase(name)) {
            bind.mId = value;
        } else if ("account".equalsIgnoreCase(name)) {
            bind.mAccount = value;
        } else if ("picurl".equalsIgnoreCase(name)) {
            bind.mHeadPicUrl = value;
        } else if ("nickname".equalsIgnoreCase(name)) {
            bind.mNickName = value;
        } else if ("acctype".equalsIgnoreCase(name)) {
            bind.mAccType = value;
        }
    }

    private void setValue(String name, String value) {
        setBindValue(this, name, value);
        if ("bgurl".equalsIgnoreCase(name)) {
            mBgUrl = value;
        } else if ("enjoy".equalsIgnoreCase(name)) {
            mEnjoyCount = toInt(value);
        } else if ("opttype".equalsIgnoreCase(name)) {
            mOptType = toInt(value);
        } else if ("money".equalsIgnoreCase(name)) {
            mMoney = value;
        } else if ("frezzmoney".equalsIgnoreCase(name)) {
            mFrezzMoney = value;
        } else if ("usextid".equalsIgnoreCase(name)) {
            mUserExtId = value;
        } else if ("downwork".equalsIgnoreCase(name)) {
            mDownWork = toInt(value);
        } else if ("userwork".equalsIgnoreCase(name)) {
            mUserWork = toInt(value);
        } else if ("lovework".equalsIgnoreCase(name)) {
            mLoveWork = toInt(value);
        } else if ("diyringstatus".equalsIgnoreCase(name)) {
            mDiyRingStatus2 = value;
        } else if ("ringstatus".equalsIgnoreCase(name)) {
            mRingStatus2 = value;
        }
    }

    /** Text to int; anything that is not a number gives 0. */
    private static int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Adds an account bound to this one (a phone number once bound, for one). */
    public void addBind(BindInfo bind) {
        if (mBindList == null) {
            mBindList = new ArrayList<BindInfo>();
        }
        mBindList.add(bind);
    }

    public List<BindInfo> getBindList() {
        return mBindList;
    }

    /**
     * The account of the given type: this account itself or one bound to it; null if none.
     */
    private String getAccount(String type) {
        if (type.equalsIgnoreCase(mAccType)) {
            return mAccount;
        }
        if (mBindList != null) {
            for (BindInfo bind : mBindList) {
                if (type.equalsIgnoreCase(bind.mAccType)) {
                    return bind.mAccount;
                }
            }
        }
        return null;
    }

    /** The bound phone number, or null. */
    public String getCaller() {
        return getAccount(TYPE_CALLER);
    }

    public String getTencentAccount() {
        return getAccount(TYPE_TENCENT);
    }

    public String getSinaAccount() {
        return getAccount(TYPE_SINA);
    }

    /** Whether this is an exclusive-content ("dujia") account. */
    public boolean isDuJiaAccount() {
        return TYPE_DUJIA.equalsIgnoreCase(mAccType);
    }

    /**
     * The nickname; without one, the phone number with its middle four digits hidden
     * ("138****5678"), else the account name.
     */
    public String formatNickName() {
        if (mNickName != null && mNickName.trim().length() > 0) {
            return mNickName;
        }
        String caller = getCaller();
        if (caller != null && caller.trim().length() == 11) {
            caller = caller.trim();
            return caller.substring(0, 3) + "****" + caller.substring(7);
        }
        return mAccount;
    }

    public String getDiyRingUser2() {
        return mDiyRingStatus2;
    }

    public boolean isDiyRingUser2() {
        return "1".equals(mDiyRingStatus2);
    }

    public boolean isRingUser2() {
        return "1".equals(mRingStatus2);
    }

    /** Whether the colour ring status is known ("0" or "1"). */
    public boolean isUserRingStatusValid() {
        return "1".equals(mRingStatus2) || "0".equals(mRingStatus2);
    }

    /**
     * Stores a queried DIY ring status; with valid false it is marked unknown ("-1").
     */
    public void setUserDIYRingStatus2(String status, boolean valid, Context context) {
        mDiyRingStatus2 = valid ? status : "-1";
    }

    /**
     * Stores a queried colour ring status; with valid false it is marked unknown ("-1").
     */
    public void setUserRingStatus2(String status, boolean valid) {
        mRingStatus2 = valid ? status : "-1";
    }
}

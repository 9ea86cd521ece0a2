/*
 * Holds the ring-service settings a server sends for a user: availability, how color ring is
 * opened, prompts, fees, the free-traffic APN mode and a nested BussnessPermission. parse walks
 * pull-parser events, routing each known child tag's text to a setter and handing the permission
 * subtree to BussnessPermission.parsePermission. Two setters turn out-of-range codes into "0" and
 * log them, so the predicate methods only compare against fixed codes. writeXML emits the same tag
 * names parse recognises but not the enclosing element, which a caller must write.
 */
package com.iflytek.http.protocol.loadconfig;

import com.iflytek.utility.LogUtil;
import com.iflytek.common.utils.StringUtil;
import com.iflytek.xml.XmlTextHelper;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * 封装从服务器获取到的用户的业务信息
 */
public class RingBussnessInfo implements Serializable {
    /**
     * Log tag passed to LogUtil when a field value is rejected.
     */
    public static final String TAG = "RingBussnessInfo";
    private static final String RING_SET_ENABLED = "1"; // 铃音业务可用
    private static final String RING_SET_DISABLED = "0"; // 铃音业务不可用

    private static final String OPEN_RING_TYPE_OFFICE_WEBSITE = "0";// 开通彩铃业务方式 0：官网
    private static final String OPEN_RING_TYPE_INTERFACE = "1"; // 开通彩铃业务方式 1：接口

    /**
     * Public, and filled directly by parse without validation. isCanOpenDiyRing is true only when
     * it equals "1".
     */
    public String mIsCanOpenDiyRing = "1"; // 能否开通DIY业务
    /**
     * setRingSetable keeps only "0" and "1"; anything else becomes "0".
     */
    private String mRingSetAble = RING_SET_DISABLED; // default
    private String mOpenRingtonePrompt; // 开通彩铃业务描述
    private String mOpenDiyRingPrompt;
    /**
     * After setOpenRingType this is "0" or "1". It stays null if no openringtonetype tag was
     * parsed.
     */
    private String mOpenRingtoneType; // 开通彩铃业务方式
    private String mOpenRingtoneTypeDesc;
    private String mOpenRingFeeInfo;
    private String mOpenDiyRingFeeInfo;
    private String mRingFee; // 订购彩铃的价格
    private String mDiyFee; // 选购定制铃音的价格
    /**
     * Remains null unless a permission tag is parsed or setPermission is called.
     */
    private BussnessPermission mPermission = null;
    private String mFreeFlowDiyFee;
    /**
     * Free-traffic APN mode code, tested by the three predicates below: "1" net only, "2" wap
     * only, "3" all.
     */
    private String mFreeFlowApn;

    /**
     * 解析 Ringtone 业务信息，读到结束标签为止；endTagName 为 null 时以 ringbussnessinfo 为结束标签
     */
    public final static RingBussnessInfo parse(XmlPullParser parser,
            String endTagName) throws IOException, XmlPullParserException {
        RingBussnessInfo ret = new RingBussnessInfo();

        // Starts at the current event and stops at the first end tag named endTagName, or
        // ringbussnessinfo when endTagName is null, compared case-insensitively. Reaching the end
        // of the document returns what was read so far.
        int eventType = parser.getEventType();
        String tag = null;

        while (eventType != XmlPullParser.END_DOCUMENT) {
            tag = parser.getName();
            if (null != tag) {
                if (eventType == XmlPullParser.START_TAG) {
                    if ("ringsetable".equalsIgnoreCase(tag)) {
                        String txt = XmlTextHelper.readText(
                                parser, tag);
                        ret.setRingSetable(txt);
                    } else if ("diyopenable".equalsIgnoreCase(tag)) {
                        String txt = XmlTextHelper.readText(
                                parser, tag);
                        // Bypasses validation, so any text, including values other than "0" and
                        // "1", is stored as it is.
                        ret.mIsCanOpenDiyRing = txt;
                    } else if ("openringtoneprompt".equalsIgnoreCase(tag)) {
                        String txt = XmlTextHelper.readText(
                                parser, tag);
                        ret.setOpenRingPrompt(txt);
                    } else if ("opendiyringtoneprompt".equalsIgnoreCase(tag)) {
                        String txt = XmlTextHelper.readText(
                                parser, tag);
                        ret.setOpenDiyRingPrompt(txt);
                    } else if ("permission".equalsIgnoreCase(tag)) {
                        // parsePermission consumes the whole permission subtree and returns on its
                        // end tag, so this loop never sees the subtree's child tags. The next()
                        // below moves past that end tag.
                        ret.setPermission(BussnessPermission
                                .parsePermission(parser));
                    } else if ("openringtonetype".equalsIgnoreCase(tag)) {
                        String txt = XmlTextHelper.readText(
                                parser, tag);
                        // An unknown value such as "2" is logged and stored as "0".
                        ret.setOpenRingType(txt);
                    } else if ("openringtonetypedesc".equalsIgnoreCase(tag)) {
                        String txt = XmlTextHelper.readText(
                                parser, tag);
                        ret.setOpenRingTypeDesc(txt);
                    } else if ("opendiyringfeeinfo".equalsIgnoreCase(tag)) {
                        String txt = XmlTextHelper.readText(
                                parser, tag);
                        ret.setOpenDiyRingFeeInfo(txt);
                    } else if ("openringfeeinfo".equalsIgnoreCase(tag)) {
                        String txt = XmlTextHelper.readText(
                                parser, tag);
                        ret.setOpenRingFeeInfo(txt);
                    } else if ("ringfee".equalsIgnoreCase(tag)) {
                        String txt = XmlTextHelper.readText(
                                parser, tag);
                        ret.setRingFee(txt);
                    } else if ("diyfee".equalsIgnoreCase(tag)) {
                        String txt = XmlTextHelper.readText(
                                parser, tag);
                        ret.setDiyFee(txt);
                    } else if ("diyfee2".equalsIgnoreCase(tag)) {
                        String txt = XmlTextHelper.readText(
                                parser, tag);
                        ret.setFreeFlowFee(txt);
                    } else if ("freeapn".equalsIgnoreCase(tag)) {
                        String txt = XmlTextHelper.readText(
                                parser, tag);
                        ret.setFreeFlowApn(txt);
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    if ((endTagName == null && "ringbussnessinfo"
                            .equalsIgnoreCase(tag))
                            || ((endTagName != null) && endTagName
                                    .equalsIgnoreCase(tag))) {
                        break;
                    }
                }
            }
            eventType = parser.next();
        }
        return ret;
    }

    /**
     * 判断用户是否可以在彩铃接口开通彩铃业务
     * 
     * @return 是否可在接口开通
     */
    public boolean canOpenRingOnInterface() {
        // False when no type was parsed, since the field is then null.
        return OPEN_RING_TYPE_INTERFACE.equals(mOpenRingtoneType);
    }

    public String getDiyFee() {
        return mDiyFee;
    }

    public String getFreeFlowFee() {
        return mFreeFlowDiyFee;
    }

    public String getOpenDiyRingFeeInfo() {
        return mOpenDiyRingFeeInfo;
    }

    public String getOpenDiyRingPrompt() {
        return mOpenDiyRingPrompt;
    }

    public String getOpenRingFeeInfo() {
        return mOpenRingFeeInfo;
    }

    public String getOpenRingPrompt() {
        return mOpenRingtonePrompt;
    }

    public String getOpenRingTypeDesc() {
        return mOpenRingtoneTypeDesc;
    }

    public String getOpenRingtoneType() {
        return mOpenRingtoneType;
    }

    public BussnessPermission getPermission() {
        return mPermission;
    }

    public String getRingFee() {
        return mRingFee;
    }

    public boolean isCanOpenDiyRing() {
        // Compares against the interface-type constant, whose value "1" also means the DIY service
        // can be opened. Example: diyopenable "0" gives false, and with no tag the default "1"
        // gives true.
        return OPEN_RING_TYPE_INTERFACE.equals(mIsCanOpenDiyRing);
    }

    /**
     * 判断用户是否需要在彩铃官网开通彩铃业务
     * 
     * @return 是否需在官网开通
     */
    public boolean isNeedOpenRingOnOfficeWebsite() {
        // True for "0" and for unrecognised values that setOpenRingType replaced with "0". False
        // when no type was ever set.
        return OPEN_RING_TYPE_OFFICE_WEBSITE.equalsIgnoreCase(mOpenRingtoneType);
    }

    /**
     * 是否仅 net 接入点支持免流量资费
     */
    public boolean isOnlySupFreeFlowNet() {
        return StringUtil.isNotEmpty(mFreeFlowApn)
                && "1".equals(mFreeFlowApn);
    }

    public boolean isOnlySupFreeFlowWap() {
        // True only for freeapn code "2". The codes exclude one another, so at most one of the
        // three APN predicates holds.
        return StringUtil.isNotEmpty(mFreeFlowApn)
                && "2".equals(mFreeFlowApn);
    }

    public boolean isRingSetable() {
        return RING_SET_ENABLED.equals(mRingSetAble);
    }

    public boolean isSupFreeFlowAllApn() {
        return StringUtil.isNotEmpty(mFreeFlowApn)
                && "3".equals(mFreeFlowApn);
    }

    /**
     * Example: freeapn "3" with a diyfee2 value that passes isNotEmpty returns true. freeapn "4"
     * returns false whatever the fee.
     */
    public boolean isSupportFreeFlowFee() {
        // Needs one of the three freeapn values and also a diyfee2 value that passes the same StringUtil.isNotEmpty
        // check.
        if ((isOnlySupFreeFlowNet() || isOnlySupFreeFlowWap() || isSupFreeFlowAllApn())
                && StringUtil.isNotEmpty(mFreeFlowDiyFee)) {
            return true;
        }
        return false;
    }

    public void setDiyFee(String fee) {
        mDiyFee = fee;
    }

    public void setFreeFlowApn(String apn) {
        mFreeFlowApn = apn;
    }

    public void setFreeFlowFee(String fee) {
        mFreeFlowDiyFee = fee;
    }

    public void setOpenDiyRingFeeInfo(String feeinfo) {
        mOpenDiyRingFeeInfo = feeinfo;
    }

    public void setOpenDiyRingPrompt(String prompt) {
        mOpenDiyRingPrompt = prompt;
    }

    public void setOpenRingFeeInfo(String feeinfo) {
        mOpenRingFeeInfo = feeinfo;
    }

    public void setOpenRingPrompt(String prompt) {
        mOpenRingtonePrompt = prompt;
    }

    public void setOpenRingType(String type) {
        mOpenRingtoneType = type;
        // Null also fails both equals checks, so setting null stores "0" rather than null.
        if (!(OPEN_RING_TYPE_OFFICE_WEBSITE.equals(type) || OPEN_RING_TYPE_INTERFACE
                .equals(type))) {
            LogUtil.log(TAG, "openringtype: 字段值不合法");
            mOpenRingtoneType = OPEN_RING_TYPE_OFFICE_WEBSITE; // default
        }
    }

    public void setOpenRingTypeDesc(String desc) {
        mOpenRingtoneTypeDesc = desc;
    }

    public void setPermission(BussnessPermission ps) {
        mPermission = ps;
    }

    public void setRingFee(String fee) {
        mRingFee = fee;
    }

    public void setRingSetable(String ringsetable) {
        mRingSetAble = ringsetable;
        // Example: "yes" or null is logged and replaced by "0", which makes isRingSetable false.
        if (!(RING_SET_DISABLED.equals(ringsetable) || RING_SET_ENABLED
                .equals(ringsetable))) {
            LogUtil.log(TAG, "ringsetable: 不合法");
            mRingSetAble = RING_SET_DISABLED;
        }
    }

    public void writeXML(XmlSerializer serializer) throws IOException {
        // Tags are written in a fixed order, but parse matches them by name in any order.
        XmlTextHelper.writeTextTag(serializer, mRingSetAble, "ringsetable");
        XmlTextHelper.writeTextTag(serializer, mIsCanOpenDiyRing, "diyopenable");
        XmlTextHelper.writeTextTag(serializer, mOpenRingtonePrompt, "openringtoneprompt");
        XmlTextHelper.writeTextTag(serializer, mOpenDiyRingPrompt,
                "opendiyringtoneprompt");
        // The permission element is always written, empty when mPermission is null. Parsing it
        // back then yields a BussnessPermission with every value -1 instead of null.
        serializer.startTag("", "permission");
        if (mPermission != null) {
            mPermission.writeXML(serializer);
        }
        serializer.endTag("", "permission");
        XmlTextHelper.writeTextTag(serializer, mOpenRingtoneType,
                "openringtonetype");
        XmlTextHelper.writeTextTag(serializer, mOpenRingtoneTypeDesc,
                "openringtonetypedesc");
        XmlTextHelper.writeTextTag(serializer, mOpenDiyRingFeeInfo,
                "opendiyringfeeinfo");
        XmlTextHelper.writeTextTag(serializer, mOpenRingFeeInfo,
                "openringfeeinfo");
        XmlTextHelper.writeTextTag(serializer, mRingFee, "ringfee");
        XmlTextHelper.writeTextTag(serializer, mDiyFee, "diyfee");
        XmlTextHelper.writeTextTag(serializer, mFreeFlowDiyFee, "diyfee2");
        XmlTextHelper.writeTextTag(serializer, mFreeFlowApn, "freeapn");
    }
}

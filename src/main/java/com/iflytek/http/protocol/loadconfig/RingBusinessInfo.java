package com.iflytek.http.protocol.loadconfig;

import activity.iflytek.com.commonlib.util.XmlParserUtil;

import com.iflytek.utility.LogUtil;
import com.iflytek.utility.StringUtil;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Description: 彩铃业务信息
 */
public class RingBusinessInfo implements Serializable {
    public static final String TAG = "RingBussnessInfo";
    private static final String RING_SET_ENABLED = "1";
    private static final String RING_SET_DISABLED = "0";
    private static final String OPEN_RING_TYPE_OFFICE_WEBSITE = "0";
    private static final String OPEN_RING_TYPE_INTERFACE = "1";
    /**
     * 彩铃是否已开通标示：ringsetable.
     */
    private String mRingSetAble = RING_SET_DISABLED;
    //是否可开通自分铃标示：diyopenable
    public String mIsCanOpenDiyRing = RING_SET_ENABLED;
    /**
     * 未开通彩铃是否需要开通提示语openringtoneprompt.
     */
    private String mOpenRingtonePrompt;
    //未开通自分铃是否需要开通提示语opendiyringtoneprompt.
    private String mOpenDiyRingPrompt;
    /**
     * 彩铃权限permission.
     */
    private BusinessPermission mPermission;
    /**
     * 彩铃开通方式openringtonetype.
     */
    private String mOpenRingtoneType;
    /**
     * 彩铃开通方式描述openringtonetypedesc.
     */
    private String mOpenRingtoneTypeDesc;
    /**
     * 免费彩铃承诺文章url地址openringfeeinfo.
     */
    private String mOpenRingFeeInfo;
    /**
     * 自分铃承诺文章url地址opendiyringfeeinfo.
     */
    private String mOpenDiyRingFeeInfo;
    /**
     * 彩铃资费，包括彩铃费用和彩铃资费的描述 ringfee.
     */
    private String mRingFee;
    /**
     * 自分铃资费，包括彩铃费用和彩铃资费的描述 diyfee.
     */
    private String mDiyFee;
    /**
     * 免流量自分铃资费，包括自分铃费用和彩铃资费的描述 diyfee2.
     **/
    private String mFreeFlowDiyFee;
    /**
     * 免流量APN类型 freeapn 1:仅net 2:仅wap 3:全部apn.
     */
    private String mFreeFlowApn;
    /**
     * C铃免费标示: ringfress.
     */
    private String mCRingFree;
    /**
     * 彩铃用户省份province.
     */
    private String mProvince;
    //订购方式orderdiyconf
    private String mOrderdiyconf;

    /**
     * 获取省份信息.
     *
     * @return the province
     */
    public String getProvince() {
        return mProvince;
    }

    /**
     * Sets the province.
     *
     * @param province the new province
     */
    public void setProvince(String province) {
        this.mProvince = province;
    }

    /**
     * Checks if is c ring free.
     *
     * @return the boolean
     */
    public boolean isCRingFree() {
        // Returns false whatever mCRingFree holds.
        return false;
    }

    /**
     * Gets the c ring free.
     *
     * @return the c ring free
     */
    public String getCRingFree() {
        return mCRingFree;
    }

    /**
     * Sets the c ring free.
     *
     * @param flag the new c ring free
     */
    public void setCRingFree(String flag) {
        mCRingFree = flag;
    }

    /**
     * Sets the ringsetable.
     *
     * @param ringsetable the new ringsetable
     */
    public void setRingSetable(String ringsetable) {
        // Any value other than "0" or "1", including null, is stored as "0". The equals calls are
        // made on the constants, so null input does not throw.
        this.mRingSetAble = ringsetable;
        if (!RING_SET_DISABLED.equals(ringsetable)
                && !RING_SET_ENABLED.equals(ringsetable)) {
            LogUtil.log(TAG, "ringsetable: 不合法");
            this.mRingSetAble = RING_SET_DISABLED;
        }
    }

    /**
     * Checks if is ringsetable.
     *
     * @return true未开通彩铃; false已开通彩铃
     */
    public boolean isRingSetable() {
        // True only when the stored flag is exactly "1".
        return RING_SET_ENABLED.equals(mRingSetAble);
    }

    public boolean isCanOpenDiyRing() {
        // True only for "1". A null or any other value read for "diyopenable" gives false.
        return RING_SET_ENABLED.equals(mIsCanOpenDiyRing);
    }

    /**
     * Sets the open ring prompt.
     *
     * @param openringtoneprompt the new open ring prompt
     */
    public void setOpenRingPrompt(String openringtoneprompt) {
        this.mOpenRingtonePrompt = openringtoneprompt;
    }

    /**
     * Gets the open ring prompt.
     *
     * @return the open ring prompt
     */
    public String getOpenRingPrompt() {
        return mOpenRingtonePrompt;
    }

    public void setOpenDiyRingPrompt(String openDiyRingPrompt) {
        this.mOpenDiyRingPrompt = openDiyRingPrompt;
    }

    public String getOpenDiyRingPrompt() {
        return mOpenDiyRingPrompt;
    }

    /**
     * Sets the permission.
     *
     * @param permission the new permission
     */
    public void setPermission(BusinessPermission permission) {
        this.mPermission = permission;
    }

    /**
     * Gets the permission.
     *
     * @return the permission
     */
    public BusinessPermission getPermission() {
        return mPermission;
    }

    /**
     * Sets the open ring type.
     *
     * @param openringtonetype the new open ring type
     */
    public void setOpenRingType(String openringtonetype) {
        // Any value other than "0" or "1", including null, is stored as "0", which makes
        // isNeedOpenRingOnOfficeWebsite true. If this setter is never called, the type stays null
        // and both checks are false.
        this.mOpenRingtoneType = openringtonetype;
        if (!OPEN_RING_TYPE_OFFICE_WEBSITE.equals(openringtonetype)
                && !OPEN_RING_TYPE_INTERFACE.equals(openringtonetype)) {
            LogUtil.log(TAG, "openringtype: 字段值不合法");
            this.mOpenRingtoneType = OPEN_RING_TYPE_OFFICE_WEBSITE;
        }
    }

    /**
     * 是否需要到官网开通彩铃对于这两种.
     *
     * @return true,需要到官网开通,false不需要
     */
    public boolean isNeedOpenRingOnOfficeWebsite() {
        return (OPEN_RING_TYPE_OFFICE_WEBSITE.equalsIgnoreCase(mOpenRingtoneType));
    }

    /**
     * 可以在界面直接开通彩铃.
     *
     * @return true, can open ring on interface
     */
    public boolean canOpenRingOnInterface() {
        return (OPEN_RING_TYPE_INTERFACE.equals(mOpenRingtoneType));
    }

    /**
     * Sets the open ring type desc.
     *
     * @param desc the new open ring type desc
     */
    public void setOpenRingTypeDesc(String desc) {
        this.mOpenRingtoneTypeDesc = desc;
    }

    /**
     * Gets the open ring type desc.
     *
     * @return the open ring type desc
     */
    public String getOpenRingTypeDesc() {
        return mOpenRingtoneTypeDesc;
    }

    /**
     * Sets the open ring fee info.
     *
     * @param openringfeeinfo the new open ring fee info
     */
    public void setOpenRingFeeInfo(String openringfeeinfo) {
        this.mOpenRingFeeInfo = openringfeeinfo;
    }

    /**
     * Gets the open ring fee info.
     *
     * @return the open ring fee info
     */
    public String getOpenRingFeeInfo() {
        return mOpenRingFeeInfo;
    }

    public void setOpenDiyRingFeeInfo(String openDiyRingInfo) {
        this.mOpenDiyRingFeeInfo = openDiyRingInfo;
    }

    public String getOpenDiyRingFeeInfo() {
        return mOpenDiyRingFeeInfo;
    }

    /**
     * Sets the ring fee.
     *
     * @param ringfee the new ring fee
     */
    public void setRingFee(String ringfee) {
        this.mRingFee = ringfee;
    }

    /**
     * Gets the ring fee.
     *
     * @return the ring fee
     */
    public String getRingFee() {
        return mRingFee;
    }

    public void setDiyFee(String diyFee) {
        this.mDiyFee = diyFee;
    }

    public String getDiyFee() {
        return mDiyFee;
    }

    /**
     * Gets the orderdiyconf.
     *
     * @return the orderdiyconf
     */
    public String getOrderdiyconf() {
        return mOrderdiyconf;
    }

    /**
     * Sets the orderdiyconf.
     *
     * @param orderdiyconf the new orderdiyconf
     */
    public void setOrderdiyconf(String orderdiyconf) {
        this.mOrderdiyconf = orderdiyconf;
    }

    /**
     * Checks if is support free flow fee.
     *
     * @return true, if is support free flow fee
     */
    public boolean isSupportFreeFlowFee() {
        // Needs freeapn to be "1", "2" or "3" and a non-empty diyfee2. For example, freeapn "3"
        // with an empty diyfee2 gives false.
        return (isOnlySupFreeFlowNet() || isOnlySupFreeFlowWap() || isSupFreeFlowAllApn()) && StringUtil.isNotEmpty(mFreeFlowDiyFee);
    }

    /**
     * Checks if is only sup net free flow.
     *
     * @return true, if is only sup net free flow
     */
    public boolean isOnlySupFreeFlowNet() {
        return (StringUtil.isNotEmpty(mFreeFlowApn) && "1".equals(mFreeFlowApn)) ? true : false;
    }

    /**
     * Checks if is only sup wap free flow.
     *
     * @return true, if is only sup wap free flow
     */
    public boolean isOnlySupFreeFlowWap() {
        return (StringUtil.isNotEmpty(mFreeFlowApn) && "2".equals(mFreeFlowApn)) ? true : false;
    }

    /**
     * Checks if is sup free flow all apn.
     *
     * @return true, if is sup free flow all apn
     */
    public boolean isSupFreeFlowAllApn() {
        return (StringUtil.isNotEmpty(mFreeFlowApn) && "3".equals(mFreeFlowApn)) ? true : false;
    }

    /**
     * Sets the free flow apn.
     *
     * @param apn the new free flow apn
     */
    public void setFreeFlowApn(String apn) {
        mFreeFlowApn = apn;
    }

    /**
     * Sets the free flow diy fee.
     *
     * @param diyFee the new free flow diy fee
     */
    public void setFreeFlowFee(String diyFee) {
        mFreeFlowDiyFee = diyFee;
    }

    /**
     * Gets the free flow fee.
     *
     * @return the free flow fee
     */
    public String getFreeFlowFee() {
        return mFreeFlowDiyFee;
    }

    /**
     * Write xml.
     *
     * @param serializer the serializer
     * @throws IllegalArgumentException the illegal argument exception
     * @throws IllegalStateException    the illegal state exception
     * @throws IOException              Signals that an I/O exception has occurred.
     */
    public void writeXML(XmlSerializer serializer) throws IllegalArgumentException, IllegalStateException, IOException {
        // Tag names must match those checked in parse.
        ConfigXml.writeTextTag(serializer, mRingSetAble, "ringsetable");
        ConfigXml.writeTextTag(serializer, mIsCanOpenDiyRing, "diyopenable");
        ConfigXml.writeTextTag(serializer, mOpenRingtonePrompt, "openringtoneprompt");
        ConfigXml.writeTextTag(serializer, mOpenDiyRingPrompt, "opendiyringtoneprompt");
        // The permission element is written even when mPermission is null. Reading it back through
        // parse then yields a BusinessPermission with every value at -1 rather than null.
        serializer.startTag("", "permission");

        if (mPermission != null)
            mPermission.writeXML(serializer);

        serializer.endTag("", "permission");
        ConfigXml.writeTextTag(serializer, mOpenRingtoneType, "openringtonetype");
        ConfigXml.writeTextTag(serializer, mOpenRingtoneTypeDesc, "openringtonetypedesc");
        ConfigXml.writeTextTag(serializer, mOpenDiyRingFeeInfo, "opendiyringfeeinfo");
        ConfigXml.writeTextTag(serializer, mOpenRingFeeInfo, "openringfeeinfo");
        ConfigXml.writeTextTag(serializer, mRingFee, "ringfee");
        ConfigXml.writeTextTag(serializer, mDiyFee, "diyfee");
        ConfigXml.writeTextTag(serializer, mFreeFlowDiyFee, "diyfee2");
        ConfigXml.writeTextTag(serializer, mFreeFlowApn, "freeapn");
        ConfigXml.writeTextTag(serializer, mCRingFree, "ringfress");
        ConfigXml.writeTextTag(serializer, mProvince, "province");
        ConfigXml.writeTextTag(serializer, mOrderdiyconf, "orderdiyconf");
    }

    /**
     * Parses the.
     *
     * @param parser the parser
     * @param tag    the tag
     * @return the ring business info
     * @throws XmlPullParserException the xml pull parser exception
     * @throws IOException            Signals that an I/O exception has occurred.
     */
    public static final RingBusinessInfo parse(XmlPullParser parser, String tag)
            throws XmlPullParserException, IOException {
        // Fields whose tags are absent keep their defaults: ringsetable "0", diyopenable "1", and
        // null for the rest.
        RingBusinessInfo obj = new RingBusinessInfo();

        int eventType = parser.getEventType();

        while (eventType != XmlPullParser.END_DOCUMENT) {
            String nodeName = parser.getName();

            if (nodeName == null) {
                // The parser has to advance before continue, or the loop would see the same event
                // forever.
                eventType = parser.next();
                continue;
            }

            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("ringsetable".equalsIgnoreCase(nodeName)) {
                        obj.setRingSetable(XmlParserUtil.readText(parser, nodeName));
                    } else if ("diyopenable".equalsIgnoreCase(nodeName)) {
                        obj.mIsCanOpenDiyRing = XmlParserUtil.readText(parser, nodeName);
                    } else if ("openringtoneprompt".equalsIgnoreCase(nodeName)) {
                        obj.setOpenRingPrompt(XmlParserUtil.readText(parser, nodeName));
                    } else if ("opendiyringtoneprompt".equalsIgnoreCase(nodeName)) {
                        obj.setOpenDiyRingPrompt(XmlParserUtil.readText(parser, nodeName));
                    } else if ("permission".equalsIgnoreCase(nodeName)) {
                        // parsePermission reads up to the closing "permission" tag. A non-numeric
                        // value inside it throws NumberFormatException out of this method.
                        obj.setPermission(BusinessPermission.parsePermission(parser));
                    } else if ("openringtonetype".equalsIgnoreCase(nodeName)) {
                        obj.setOpenRingType(XmlParserUtil.readText(parser, nodeName));
                    } else if ("openringtonetypedesc".equalsIgnoreCase(nodeName)) {
                        obj.setOpenRingTypeDesc(XmlParserUtil.readText(parser, nodeName));
                    } else if ("opendiyringfeeinfo".equalsIgnoreCase(nodeName)) {
                        obj.setOpenDiyRingFeeInfo(XmlParserUtil.readText(parser, nodeName));
                    } else if ("openringfeeinfo".equalsIgnoreCase(nodeName)) {
                        obj.setOpenRingFeeInfo(XmlParserUtil.readText(parser, nodeName));
                    } else if ("ringfee".equalsIgnoreCase(nodeName)) {
                        obj.setRingFee(XmlParserUtil.readText(parser, nodeName));
                    } else if ("diyfee".equalsIgnoreCase(nodeName)) {
                        obj.setDiyFee(XmlParserUtil.readText(parser, nodeName));
                    } else if ("diyfee2".equalsIgnoreCase(nodeName)) {
                        obj.setFreeFlowFee(XmlParserUtil.readText(parser, nodeName));
                    } else if ("freeapn".equalsIgnoreCase(nodeName)) {
                        obj.setFreeFlowApn(XmlParserUtil.readText(parser, nodeName));
                    } else if ("ringfress".equalsIgnoreCase(nodeName)) {
                        obj.setCRingFree(XmlParserUtil.readText(parser, nodeName));
                    } else if ("province".equalsIgnoreCase(nodeName)) {
                        obj.setProvince(XmlParserUtil.readText(parser, nodeName));
                    } else if ("orderdiyconf".equalsIgnoreCase(nodeName)) {
                        obj.setOrderdiyconf(XmlParserUtil.readText(parser, nodeName));
                    }

                    break;

                case XmlPullParser.END_TAG:
                    // With no tag given, parsing stops at "ringbussnessinfo", matched ignoring
                    // case.
                    if ((tag == null && "ringbussnessinfo".equalsIgnoreCase(nodeName))
                            || (tag != null && tag.equalsIgnoreCase(nodeName))) {
                        return obj;
                    }

                    break;
            }

            eventType = parser.next();
        }

        return obj;
    }

    /**
     * Gets the open ring type.
     *
     * @return the open ring type
     */
    public String getOpenRingtoneType() {
        return mOpenRingtoneType;
    }


}

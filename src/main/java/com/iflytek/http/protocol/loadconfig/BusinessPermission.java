package com.iflytek.http.protocol.loadconfig;

import activity.iflytek.com.commonlib.util.XmlParserUtil;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Description: 各业务功能的权限是否开放.
 */
public class BusinessPermission implements Serializable {
    //设置彩铃权限
    private int mSaveDiyRing = -1;

    //下载彩铃权限
    private int mDownloadRingring = -1;

    //彩蓝铃权限
    private int mSetColorRing = -1;

    //脚本下发权限
    private int mPost = -1;

    /**
     * Bit 2 marks the ring permission, bit 4 the DIY ring permission, and bit 1 is added whenever
     * either is set. For example ("1","1") gives 7, ("1","0") gives 3, ("0","1") gives 5 and
     * ("0","0") gives 0. A "-1" in either argument gives -1.
     */
    public static final int buildPermission(String perCRing, String perDiyRing) {
        int permission = 0;
        if ("-1".equals(perCRing) || "-1".equals(perDiyRing)) {
            permission = -1;
        } else {
            if ("1".equals(perCRing)) {
                permission |= 2;
            }

            if ("1".equalsIgnoreCase(perDiyRing)) {
                permission |= 4;
            }

            if (permission != 0) {
                permission |= 1;
            }
        }

        return permission;
    }

    /**
     * 权限是否非法.
     *
     * @param permission the permission
     * @return true: 非法 false : 合法
     */
    public static final boolean permissionIsInvalid(int permission) {
        // -1 from buildPermission, and the -1 field defaults, are both invalid.
        return permission < 0;
    }

    /**
     * 权限是否合法.
     *
     * @param permission the permission
     * @return true: 合法 false : 非法
     */
    public static final boolean permissionIsValid(int permission) {
        return !permissionIsInvalid(permission);
    }

    /**
     * 彩铃铃声是否合法 合法返回true.
     *
     * @param permission the permission
     * @return true, if successful
     */
    public static final boolean checkRingtonePermission(int permission) {
        // The sign check is needed because -1 has every bit set, so -1 & 2 would pass.
        return (permission >= 0 && (permission & 2) != 0) ? true : false;
    }

    /**
     * 个性化主叫是否合法 合法返回true.
     *
     * @param permission the permission
     * @return true, if successful
     */
    public static final boolean checkCallerPermission(int permission) {
        // Bit 1 is set by buildPermission whenever the ring or DIY bit is set, so this passes
        // whenever either of them does.
        return (permission >= 0 && (permission & 1) != 0) ? true : false;
    }

    /**
     * 自分铃铃声是否合法 合法返回true.
     *
     * @param permission the permission
     * @return true, if successful
     */
    public static final boolean checkDiyRingPermission(int permission) {
        return (permission >= 0 && (permission & 4) != 0) ? true : false;
    }

    /**
     * 自分铃和个性化主叫，两种类型是否都合法，合法在返回true.
     *
     * @param permission the permission
     * @return true, if successful
     */
    public static final boolean checkBothPermission(int permission) {
        // Passes when both bit 2 and bit 4 are set, whether or not bit 1 is: 6 and 7 pass, 3 and 5
        // do not. -1 would mask to 7, so the sign check keeps it out.
        int masked = permission & 7;
        return (permission >= 0 && (masked == 7 || masked == 6)) ? true : false;
    }

    /**
     * Reset.
     */
    public void reset() {
        //设置彩铃权限
        mSaveDiyRing = -1;
        //下载彩铃权限
        mDownloadRingring = -1;
    }

    /**
     * Sets the save ring permission.
     *
     * @param mSaveDiyRing the new save ring permission
     */
    public void setSaveRingPermission(int mSaveDiyRing) {
        this.mSaveDiyRing = mSaveDiyRing;
    }

    /**
     * Gets the save ring permission.
     *
     * @return the save ring permission
     */
    public int getSaveRingPermission() {
        return mSaveDiyRing;
    }

    /**
     * Sets the download ringing permission.
     *
     * @param mDownloadRingring the new download ringing permission
     */
    public void setDownloadRingingPermission(int mDownloadRingring) {
        this.mDownloadRingring = mDownloadRingring;
    }

    /**
     * Gets the download ringing permission.
     *
     * @return the download ringing permission
     */
    public int getDownloadRingingPermission() {
        return mDownloadRingring;
    }

    /**
     * Sets the sets the color ring permission.
     *
     * @param SetColorRing the new sets the color ring permission
     */
    public void setSetColorRingPermission(int SetColorRing) {
        this.mSetColorRing = SetColorRing;
    }

    /**
     * Gets the sets the color ring permission.
     *
     * @return the sets the color ring permission
     */
    public int getSetColorRingPermission() {
        return mSetColorRing;
    }

    /**
     * Sets the post permission.
     *
     * @param mPost the new post permission
     */
    public void setPostPermission(int mPost) {
        this.mPost = mPost;
    }

    /**
     * Gets the post permission.
     *
     * @return the post permission
     */
    public int getPostPermission() {
        return mPost;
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
        // Writes only the child tags, and the caller wraps them in "permission". The tag names
        // must match those read in parsePermission.
        ConfigXml.writeTextTag(serializer, String.valueOf(mSaveDiyRing), "saveringtone");
        ConfigXml.writeTextTag(serializer, String.valueOf(mDownloadRingring), "downloadringing");
        ConfigXml.writeTextTag(serializer, String.valueOf(mPost), "releasescript");
        ConfigXml.writeTextTag(serializer, String.valueOf(mSetColorRing), "setcolorring");
    }

    /**
     * Parses the permission.
     *
     * @param parser the parser
     * @return the business permission
     * @throws XmlPullParserException the xml pull parser exception
     * @throws IOException            Signals that an I/O exception has occurred.
     */
    public static BusinessPermission parsePermission(XmlPullParser parser)
            throws XmlPullParserException, IOException {
        // Any of the four tags that is missing leaves its value at -1.
        BusinessPermission obj = new BusinessPermission();

        int eventType = parser.getEventType();

        while (eventType != XmlPullParser.END_DOCUMENT) {
            String nodeName = parser.getName();
            if (nodeName != null) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("saveringtone".equalsIgnoreCase(nodeName)) {
                            // Integer.parseInt throws NumberFormatException for empty or
                            // non-numeric text, and it propagates out of this method.
                            obj.setSaveRingPermission(Integer.parseInt(XmlParserUtil.readText(parser, nodeName)));
                        } else if ("downloadringing".equalsIgnoreCase(nodeName)) {
                            obj.setDownloadRingingPermission(Integer.parseInt(XmlParserUtil.readText(parser, nodeName)));
                        } else if ("releasescript".equalsIgnoreCase(nodeName)) {
                            obj.setPostPermission(Integer.parseInt(XmlParserUtil.readText(parser, nodeName)));
                        } else if ("setcolorring".equalsIgnoreCase(nodeName)) {
                            obj.setSetColorRingPermission(Integer.parseInt(XmlParserUtil.readText(parser, nodeName)));
                        }

                        break;
                    case XmlPullParser.END_TAG:
                        // Ends at the closing "permission" tag, matched ignoring case, with or
                        // without a tag argument.
                        if ("permission".equalsIgnoreCase(nodeName)) {
                            return obj;
                        }

                        break;
                }
            }
            eventType = parser.next();
        }

        return obj;
    }
}

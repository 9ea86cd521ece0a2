/*
 * Converts the client configuration between XML and a ConfigInfo object in both directions.
 * parseConfigStream wraps a stream in a namespace-aware UTF-8 pull parser and passes it to
 * parseConfigInfo. That method walks every event to the end of the document. For each recognised
 * start tag it either reads the tag's text or hands the parser to a nested type's parse method,
 * then stores the result through a ConfigInfo setter. buildConfigXml goes the other way, turning a
 * ConfigInfo into a UTF-8 string rooted at <config>. It uses writeTextTag, which skips null values
 * so that absent fields produce no element, and UserInfo uses the same helper for its own output.
 */
package com.iflytek.http.protocol.loadconfig;

import activity.iflytek.com.commonlib.util.XmlParserUtil;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Xml;

import com.iflytek.AppConstants;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.http.protocol.querydymlist.BindInfo;
import com.iflytek.http.protocol.takefreeusediyring.FreeTips;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class ConfigXml {
    
    /**
     * 解析config
     * 
     * @return ConfigInfo
     */
    public static ConfigInfo parseConfigStream(InputStream in) throws XmlPullParserException, IOException {
        // A new factory and parser are created on every call, so no parser state is shared between
        // calls.
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);

        XmlPullParser parser = factory.newPullParser();
        // The encoding is fixed to UTF-8, the same encoding buildConfigXml declares, so a string
        // saved by that method reads back with the same characters.
        parser.setInput(in, "utf-8");
        return parseConfigInfo(parser);
    }

    /**
     * 解析config
     */
    public static ConfigInfo parseConfigInfo(XmlPullParser parser) throws XmlPullParserException, IOException {
        ConfigInfo info = new ConfigInfo();
        // Parsing starts from whatever event the parser is on now; a fresh parser from
        // parseConfigStream sits at START_DOCUMENT, so the whole document is scanned.
        int eventType = parser.getEventType();
        // There is no stop on any end tag, so the loop runs to the end of the document and picks
        // up known tag names at any nesting depth; unknown tags and all non-start events are
        // passed over.
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String name = parser.getName();
            if (XmlPullParser.START_TAG == eventType) {
                // Some names are matched with equals and others with equalsIgnoreCase, so <STATUS>
                // is ignored while <PUBLICBASEURL> is still read.
                if ("status".equals(name)) {
                    String status = XmlParserUtil.readText(parser, "status");
                    info.setStatus(status);
                } else if ("baseurl".equals(name)) {
                    String baseUrl = XmlParserUtil.readText(parser, "baseurl");
                    info.setBaseUrl(baseUrl);
                } else if ("publicbaseurl".equalsIgnoreCase(name)) {
                    info.setPublicUrl(XmlParserUtil.readText(parser, "publicbaseurl"));
                } else if ("needupdate".equals(name)) {
                    String updateable = XmlParserUtil.readText(parser, "needupdate");
                    info.setNeedupdate(updateable);
                } else if ("updateinfo".equals(name)) {
                    String updateinfo = XmlParserUtil.readText(parser, "updateinfo");
                    info.setUpdateInfo(updateinfo);
                } else if ("updateversion".equals(name)) {
                    String updateversion = XmlParserUtil.readText(parser, "updateversion");
                    info.setUpdateVersion(updateversion);
                } else if ("downloadurl".equals(name)) {
                    String downloadurl = XmlParserUtil.readText(parser, "downloadurl");
                    info.setDownloadUrl(downloadurl);
                } else if ("caller".equalsIgnoreCase(name)) {
                    String caller = XmlParserUtil.readText(parser, name);
                    info.setCaller(caller);
                } else if ("uid".equals(name)) {
                    String uid = XmlParserUtil.readText(parser, "uid");
                    info.setUid(uid);
                } else if ("sid".equals(name)) {
                    String sid = XmlParserUtil.readText(parser, "sid");
                    info.setSid(sid);
                } else if ("friendrecommend".equals(name)) {
                    String friendRecommend = XmlParserUtil.readText(parser, "friendrecommend");
                    info.setFriendRecommend(friendRecommend);
                } else if ("loginstatus".equals(name)) {
                    String loginStatus = XmlParserUtil.readText(parser, "loginstatus");
    				// An absent or empty login status is stored as "1", so this branch never
    				// passes null or an empty string to setLoginStatus.
    				if (loginStatus == null || loginStatus.length() == 0) {
    					loginStatus = "1";
    				}
    				info.setLoginStatus(loginStatus);
                } else if ("autologin".equals(name)) {
                    String autoLogin = XmlParserUtil.readText(parser, "autologin");
                    // Only the exact text "1" sets auto-login to true; "0", "true" or any other
                    // text gives false, which matches what toFlagString writes.
                    info.setAutoLogin(autoLogin.equals("1"));
                } else if ("time".equalsIgnoreCase(name)) {
                    info.setSystemTime(XmlParserUtil.readText(parser, name));
                } else if ("check".equalsIgnoreCase(name)) {
                    info.setCheck(XmlParserUtil.readText(parser, name));
                } else if ("userbussnessinfo".equalsIgnoreCase(name)) {
                	// Unlike the plain text fields, this branch and the permission, accountinfo,
                	// freetips and freeflow branches pass the parser itself to another type's
                	// parse method and store the object it returns.
                	info.setUserBussnessInfo(UserBussnessInfo.parse(parser));
                } else if ("ringconfirm".equalsIgnoreCase(name)) {
                    info.setRingConfirm(XmlParserUtil.readText(parser, name));
                } else if ("logintype".equalsIgnoreCase(name)) {
                    info.setLoginType(XmlParserUtil.readText(parser, name));
                } else if ("permission".equalsIgnoreCase(name)) {
                    info.setBussnessPermission(BusinessPermission.parsePermission(parser));
                } else if ("openringtonetype".equalsIgnoreCase(name)) {
                    info.setOpenRingtoneType(XmlParserUtil.readText(parser, name));
                } else if ("versionname".equalsIgnoreCase(name)) {
                    info.setVersionName(XmlParserUtil.readText(parser, name));
                } else if ("downfrom".equalsIgnoreCase(name)) {
                    info.setDownFrom(XmlParserUtil.readText(parser, name));
                } else if ("appid".equalsIgnoreCase(name)) {
                    info.setInnerAppId(XmlParserUtil.readText(parser, name));
                } else if ("ringtonedesc".equalsIgnoreCase(name)) {
                	info.setOpenRingTypeDesc(XmlParserUtil.readText(parser, name));
                } else if ("passwd".equalsIgnoreCase(name)) {
                	info.setLoginPwd(XmlParserUtil.readText(parser, name));
                } else if ("smsup".equalsIgnoreCase(name)) {
                	info.setSMSUpLink(XmlParserUtil.readText(parser, name));
                } else if ("smsupno".equalsIgnoreCase(name)) {
                	info.setSMSUpLinkNo(XmlParserUtil.readText(parser, name));
                } else if ("smsdownno".equalsIgnoreCase(name)) {
                	// Each <smsdownno> element goes to addSMSDownNo rather than to a setter, so
                	// repeated elements are each handed over in document order.
                	info.addSMSDownNo(XmlParserUtil.readText(parser, name));
                } else if ("pushinfostarttime".equalsIgnoreCase(name)) {
                    info.setPushInfoStartTime(XmlParserUtil.readText(parser, name));
                } else if ("pushinfoendtime".equalsIgnoreCase(name)) {
                    info.setPushInfoEndTime(XmlParserUtil.readText(parser, name));
                } else if ("pushinfointerval".equalsIgnoreCase(name)) {
                    info.setPushInfoInterval(XmlParserUtil.readText(parser, name));
                } else if ("accountinfo".equalsIgnoreCase(name)) {
                    AccountInfo accInfo = AccountInfo.parse(parser, name);
                    info.setAccountInfo(accInfo);
                } else if ("freetips".equalsIgnoreCase(name)) {
                	FreeTips tips = FreeTips.parse(parser, name);
                	info.setFreeTips(tips);
                } else if ("freeflow".equalsIgnoreCase(name)) {
                	FreeFlowItem item = FreeFlowItem.parse(parser, name);
                	// Each <freeflow> element is parsed and added on its own, whether it sits
                	// under <freeflowlist> (as buildConfigXml writes it) or directly under
                	// <config>.
                	info.addFreeFlowItem(item);
                } else if ("appurl".equalsIgnoreCase(name)) {
                	info.setAppUrl(XmlParserUtil.readText(parser, name));
                } else if ("searchhint".equalsIgnoreCase(name)) {
                	info.setSearchHint(XmlParserUtil.readText(parser, name));
                } else if ("vsearchhint".equalsIgnoreCase(name)) {
                	info.setVSearchHint(XmlParserUtil.readText(parser, name));
				}
            } 
            // The parser advances after every event, including after a branch has read a tag's
            // content.
            eventType = parser.next();
        }
        return info;
    }

    /**
     * 返回 xml内容字符串
     */
    public static String buildConfigXml(Context context, ConfigInfo info) throws IllegalArgumentException,
            IllegalStateException, IOException {
        // Output goes to an in-memory StringWriter, whose content becomes the return value once
        // the document is closed.
        XmlSerializer serial = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        serial.setOutput(writer);
        // Declares UTF-8 with standalone set to true; every element below is written with an empty
        // namespace.
        serial.startDocument("utf-8", true);
        serial.startTag("", "config");
        // Each field goes through writeTextTag, so a null getter result leaves the element out,
        // and parseConfigInfo later leaves that field unset.
        writeTextTag(serial, info.getStatus(), "status");
        writeTextTag(serial, info.getBaseUrl(), "baseurl");
        writeTextTag(serial, info.getPublicUrl(), "publicbaseurl");
        writeTextTag(serial, info.getNeedupdate(), "needupdate");
        writeTextTag(serial, info.getUpdateInfo(), "updateinfo");
        writeTextTag(serial, info.getUpdateVersion(), "updateversion");
        writeTextTag(serial, info.getCaller(), "caller");
        writeTextTag(serial, info.getUid(), "uid");
        writeTextTag(serial, info.getSid(), "sid");
        writeTextTag(serial, info.getFriendRecommend(), "friendrecommend");
        // autologin is always written, as "1" for true and "0" for false, because a boolean can't
        // be null.
        writeTextTag(serial, toFlagString(info.getAutoLogin()), "autologin");
        writeTextTag(serial, info.getLoginPwd(), "passwd");
        writeTextTag(serial, info.getPushInfoStartTime(), "pushinfostarttime");
        writeTextTag(serial, info.getPushInfoEndTime(), "pushinfoendtime");
        writeTextTag(serial, info.getPushInfoInterval(), "pushinfointerval");

        UserBussnessInfo bussnessInfo = info.getUserBussnessInfo();
        // The wrapper element is written only when the object exists; UserBussnessInfo.writeXML
        // writes the children between the start and end tags written here.
        if (null != bussnessInfo) {
        	serial.startTag("", "userbussnessinfo");
        	bussnessInfo.writeXML(serial);
        	serial.endTag("", "userbussnessinfo");
        }
        AccountInfo accInfo = info.getAccountInfo();
        if (null != accInfo) {
            serial.startTag("", "accountinfo");
            writeTextTag(serial, accInfo.mId, "id");
            writeTextTag(serial, accInfo.mAccount, "account");
            writeTextTag(serial, accInfo.mNickName, "nickname");
            writeTextTag(serial, accInfo.mHeadPicUrl, "picurl");
            writeTextTag(serial, accInfo.mAccType, "acctype");
            writeTextTag(serial, accInfo.mBgUrl, "bgurl");
            // These values always produce an element, because String.valueOf never returns null.
            writeTextTag(serial, String.valueOf(accInfo.mEnjoyCount), "enjoy");
            writeTextTag(serial, String.valueOf(accInfo.mOptType), "opttype");
            writeTextTag(serial, String.valueOf(accInfo.mMoney), "money");
            writeTextTag(serial, String.valueOf(accInfo.mFrezzMoney), "frezzmoney");
            writeTextTag(serial, String.valueOf(accInfo.mUserExtId), "usextid");

            List<BindInfo> list = accInfo.getBindList();
            // A null or empty bind list writes no <bindlist> wrapper at all, rather than an empty
            // one.
            if (null != list && list.size() > 0) {
                serial.startTag("", "bindlist");
                for (BindInfo bindInfo : list) {
                    serial.startTag("", "bindinfo");
                    writeTextTag(serial, bindInfo.mId, "id");
                    writeTextTag(serial, bindInfo.mAccount, "account");
                    writeTextTag(serial, bindInfo.mHeadPicUrl, "picurl");
                    writeTextTag(serial, bindInfo.mNickName, "nickname");
                    writeTextTag(serial, bindInfo.mAccType, "acctype");
                    serial.endTag("", "bindinfo");
                }
                serial.endTag("", "bindlist");
            }
            serial.endTag("", "accountinfo");
        }
        List<FreeFlowItem> freeFlowList = info.getFreeFlowList();
        // Items are wrapped in <freeflowlist>; the parser has no branch for that wrapper name and
        // reads each <freeflow> child directly.
        if (null != freeFlowList && freeFlowList.size() > 0) {
            serial.startTag("", "freeflowlist");
            for (FreeFlowItem item : freeFlowList) {
                serial.startTag("", "freeflow");
                writeTextTag(serial, item.mFlowType, "flowtype");
                writeTextTag(serial, item.mHostUrl, "hosturl");
                writeTextTag(serial, item.mOldHostUrl, "oldhost");
                writeTextTag(serial, item.mNewHostUrl, "newhost");
                serial.endTag("", "freeflow");
            }
            serial.endTag("", "freeflowlist");
        }
        // downfrom and appid come from AppConstants, not from info, so whatever was parsed into
        // info for these tags is replaced by the app's own constants when saved.
        writeTextTag(serial, AppConstants.DOWN_FROM, "downfrom");
        try {
			String packageName = context.getPackageName();
			// The version name is read from the installed package on each call. If the lookup
			// throws NameNotFoundException, the stack trace is printed, <versionname> is left out,
			// and the rest of the document is still written.
			String versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
			writeTextTag(serial, versionName, "versionname");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        writeTextTag(serial, AppConstants.APP_ID, "appid");
        writeTextTag(serial, info.getSearchHint(), "searchhint");
        writeTextTag(serial, info.getVSearchHint(), "vsearchhint");
        
        serial.endTag("", "config");
        serial.endDocument();
        return writer.toString();
    }
    

    /**
     * Maps true to "1" and false to "0", the text parseConfigInfo treats as true and false for
     * autologin.
     */
    private static String toFlagString(boolean flag) {
        return flag ? "1" : "0";
    }

    /**
     * 写入Text节点，value为null时不写入
     * 
     * @return 是否写入
     */
   public static boolean writeTextTag(XmlSerializer serial, String value, String tagName)
    		throws IllegalArgumentException, IllegalStateException, IOException {
        boolean write = false;
        // Only null is skipped; an empty string is not null, so it still produces an empty element
        // such as <uid></uid> and the method returns true.
        if (value != null) {
            serial.startTag("", tagName);
            serial.text(value);
            serial.endTag("", tagName);
        	write = true;
        }
        return write;
    }
}

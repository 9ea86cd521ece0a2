/*
 * Describes one theme parsed from JSON. The id, name, image URLs, description, usage count and
 * icon type are copied as received when their keys exist. The text color alone goes through
 * setTextColor, which accepts only a # followed by six hex digits; anything else stores the
 * default black and writes a log line.
 */
package com.iflytek.http.protocol.queryfreesendskin;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.utility.AppLog;
import com.iflytek.utility.StringUtils;

import java.io.Serializable;
import java.util.regex.Pattern;

public class FreeSendTheme implements Serializable{
	private final String DEFAULT_TEXT_COLOR = "#000000";
	
	private static final long serialVersionUID = -3900499124114575950L;
	//************************************************************************************************************//
	//NOR   正常图标
	//NEW    NEW图标
	//HOT   HOT图标
	//************************************************************************************************************//
	public static final String FREE_SEND_THEME_TYPE_NOR = "0";
	public static final String FREE_SEND_THEME_TYPE_NEW = "1";
	public static final String FREE_SEND_THEME_TYPE_HOT = "2";
	//************************************************************************************************************//
	/**
	 * 主题id
	 */
	public String mThemeId;
	/**
	 * 主题名
	 */
	public String mThemeName;
	/**
	 * 缩略图信息 图片完整路径 http://...jpg
	 */
	public String mThumbnailsUrl;
	/**
	 * 背景图 
	 */
	public String mBackgoundUrl;
	/**
	 * 前台图 
	 */
	public String mFregroundUrl;
	/**
	 * 描述
	 */
	public String mDesc;
	/**
	 * 使用次数
	 */
	public String mUserdTimes;
	/**
	 * 字体颜色 "#000000"
	 */
	private String mTextColor;
	/**
	 * ICON类型
	 */
	public String mIconType;
	
	
	/**
	 * Leaves mTextColor null until setTextColor is called.
	 */
	public FreeSendTheme(){}
	
	public FreeSendTheme(JSONObject jsonObj){
		if(jsonObj.containsKey("id")){
			mThemeId = jsonObj.getString("id");
		}
		if(jsonObj.containsKey("name")){
			mThemeName = jsonObj.getString("name");
		}
		if(jsonObj.containsKey("thumbnails")){
			mThumbnailsUrl = jsonObj.getString("thumbnails");
		}
		if(jsonObj.containsKey("background")){
			mBackgoundUrl = jsonObj.getString("background");
		}
		if(jsonObj.containsKey("foreground")){
			mFregroundUrl = jsonObj.getString("foreground");
		}
		if(jsonObj.containsKey("description")){
			mDesc = jsonObj.getString("description");
		}
		// Without a textColor key, setTextColor is never called, so getTextColor returns null
		// rather than the default.
		if(jsonObj.containsKey("textColor")){
			setTextColor(jsonObj.getString("textColor"));
		}
		if(jsonObj.containsKey("usedTimes")){
			mUserdTimes = jsonObj.getString("usedTimes");
		}
		if(jsonObj.containsKey("iconType")){
			mIconType = jsonObj.getString("iconType");
		}
	}

	public String getTextColor() {
		return mTextColor;
	}

	/**
	 * Examples: "#1a2B3c" is kept exactly as given, case unchanged. "#12345" (6 characters) and
	 * "123456" (no #) fail the shape test. "#12345G" has the right shape but fails the hex
	 * pattern. Each failure, and any input StringUtils reports empty, stores "#000000".
	 */
	public void setTextColor(String textColor) {
		if(StringUtils.isEmpty(textColor)){
			mTextColor = DEFAULT_TEXT_COLOR;
			// Empty input and a wrong shape log the same message; a failed hex check logs a
			// different one.
			AppLog.log("jdoe", "\u5b57\u4f53\u989c\u8272\u503c\u4e0d\u6b63\u786e1");
			return;
		}
		if(textColor.startsWith("#") && textColor.length() == 7){
			// Pattern.matches requires the whole six-character remainder to match, so a partial
			// hex match is rejected.
			boolean result = Pattern.matches("[a-f0-9A-F]{6}", textColor.substring(1, textColor.length()));
			if(result){
				mTextColor = textColor;
			}else{
				//设置默认值
				AppLog.log("jdoe", "\u5b57\u4f53\u989c\u8272\u503c\u4e0d\u6b63\u786e2");
				mTextColor = DEFAULT_TEXT_COLOR;
			}
		}else{
			mTextColor = DEFAULT_TEXT_COLOR;
			AppLog.log("jdoe", "\u5b57\u4f53\u989c\u8272\u503c\u4e0d\u6b63\u786e1");
		}
	}
	

}

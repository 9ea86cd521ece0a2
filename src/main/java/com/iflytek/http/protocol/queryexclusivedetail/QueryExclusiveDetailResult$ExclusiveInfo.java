/*
 * Builds the detail of an exclusive page from JSON, copying each field only when its key is
 * present, so absent keys leave nulls, zeros or false. Counts kept as text fall back to "0" when
 * the received value is empty, while follows and comment counts are parsed into ints. When the
 * payload marks the page as liked by the current user, the owner id is also registered with the
 * application singleton. A nested promshow object becomes a PromShow.
 */
package com.iflytek.http.protocol.queryexclusivedetail;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ui.MyApplication;
import com.iflytek.utility.NumberFormatUtil;
import com.iflytek.utility.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class QueryExclusiveDetailResult$ExclusiveInfo implements Serializable {

	private static final long serialVersionUID = -2683218550574940475L;
	public static final int MODE_VIDEO = 1;
	public static final int MODE_SINGLEPIC = 2;
	public static final int MODE_PICS = 3;
	public static final int MODE_BANNER = 4;
	
	/* 专属背景图 */
	public String mExcbgurl;
	
	/* 专属编号 */
	public String mId;
	/* 用户编号 */
	public String mUserId;
	/* 当前用户是否已喜欢 */
	public boolean mIsEnjoyed;
	/* 专属名称 */
	public String mName;
	/* 专属描述 */
	public String mDesc;
	/* 专属拥有者头像 */
	public String mHeadImgUrl;
	/* 专属关注数 */
	public int mFollows;
	/* 彩铃个数 */
	public String mRingcount;
	/* 专辑个数 */
	public String mAlbumcount;
	/* 套铃个数 */
	public String mSuitCount;
	/* 评论数 */
	public int mCommenttime;
	/* 试听次数 */
	public String mListenTime;
	/* 设置次数 */
	public String mSettime;
	/* 推广展示模式 */
	public String mPsMode;
	/* 推广展示 */
	public QueryExclusiveDetailResult$PromShow mPromShow;
	
	/* 彩铃作品列表 */
	public ArrayList mExcWorks;
	
	
	
	public QueryExclusiveDetailResult$ExclusiveInfo(JSONObject jsonObj) {
		if(jsonObj.containsKey("excbgurl")) {
			mExcbgurl = jsonObj.getString("excbgurl");
		}
		if(jsonObj.containsKey("excno")) {
			mId = jsonObj.getString("excno");
		}
		
		if(jsonObj.containsKey("userid")) {
			mUserId = jsonObj.getString("userid");
		}
		// userid is read above, so the id handed to addEnjoyedUser comes from this same payload;
		// with no userid key, mUserId is still null here. Only the value "1" sets mIsEnjoyed and
		// calls MyApplication.getInstance(), so that instance must be available whenever a liked
		// page is parsed. "0" or any other value leaves mIsEnjoyed false.
		if(jsonObj.containsKey("isuserlike")) {
			String isEnjoyed = jsonObj.getString("isuserlike");
			if(!StringUtils.isEmpty(isEnjoyed) && "1".equalsIgnoreCase(isEnjoyed)) {
				mIsEnjoyed = true;
				MyApplication.getInstance().addEnjoyedUser(mUserId);
			}
		}
		if(jsonObj.containsKey("excname")) {
			mName = jsonObj.getString("excname");
		}
		if(jsonObj.containsKey("excdesc")) {
			mDesc = jsonObj.getString("excdesc");
		}
		if(jsonObj.containsKey("headimg")) {
			mHeadImgUrl = jsonObj.getString("headimg");
		}
		
		if(jsonObj.containsKey("follows")) {
			// Parsed with 0 as the fallback argument. FriendsDymInfo2.getEnjoyCount reports this
			// number as the count for exclusive entries.
			mFollows = NumberFormatUtil.parseInt(jsonObj.getString("follows"), 0);
		}
		if(jsonObj.containsKey("ringcount")) {
			// Kept as text: a value StringUtils reports empty is replaced by "0", while a missing
			// key leaves the field null. The same rule applies to albumcount, suitcount,
			// listentime and settime.
			mRingcount = jsonObj.getString("ringcount");
			if(StringUtils.isEmpty(mRingcount)) {
				mRingcount = "0";
			}
		}
		if(jsonObj.containsKey("albumcount")) {
			mAlbumcount = jsonObj.getString("albumcount");
			if(StringUtils.isEmpty(mAlbumcount)) {
				mAlbumcount = "0";
			}
		}
		if(jsonObj.containsKey("suitcount")) {
			mSuitCount = jsonObj.getString("suitcount");
			if(StringUtils.isEmpty(mSuitCount)) {
				mSuitCount = "0";
			}
		}
		
		if(jsonObj.containsKey("commenttime")) {
			mCommenttime = NumberFormatUtil.parseInt(jsonObj.getString("commenttime"), 0);
		}
		if(jsonObj.containsKey("listentime")) {
			mListenTime = jsonObj.getString("listentime");
			if(StringUtils.isEmpty(mListenTime)) {
				mListenTime = "0";
			}
		}
		if(jsonObj.containsKey("settime")) {
			mSettime = jsonObj.getString("settime");
			if(StringUtils.isEmpty(mSettime)) {
				mSettime = "0";
			}
		}
		if(jsonObj.containsKey("psmode")) {
			mPsMode = jsonObj.getString("psmode");
		}
		// Breakable block: promshow is wrapped only when the key exists and its object is
		// non-null; otherwise mPromShow stays null.
		do {
			if(!jsonObj.containsKey("promshow")) {
				break;
			}
			JSONObject promShowJsonObj = jsonObj.getJSONObject("promshow");
			if(promShowJsonObj == null) {
				break;
			}
			mPromShow = new QueryExclusiveDetailResult$PromShow(promShowJsonObj);
		} while(false);
		
	}
	/**
	 * Creates an instance with every field at its Java default and without touching MyApplication.
	 */
	public QueryExclusiveDetailResult$ExclusiveInfo() {
		
	}
	
}

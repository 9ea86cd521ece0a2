/*
 * Reads the promotion part of an exclusive page from JSON. Four video text fields are copied when
 * present, and the imglist array is converted element by element into PromImg objects, keeping
 * array order.
 */
package com.iflytek.http.protocol.queryexclusivedetail;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class QueryExclusiveDetailResult$PromShow implements Serializable {

	private static final long serialVersionUID = -2829085654311588300L;

	/* 视频缩略图 */
	public String mVideoImgUrl;
	/* 视频播放地址 */
	public String mVideoUrl;
	/* 推广视频标题 */
	public String mVideoTitle;
	/* 推广视频描述 */
	public String mVideoDesc;
	/* 推广图片列表 */
	public ArrayList mPromImgs;
	
	
	public QueryExclusiveDetailResult$PromShow(JSONObject jsonObj) {
		if(jsonObj.containsKey("imageurl")) {
			mVideoImgUrl = jsonObj.getString("imageurl");
		}
		if(jsonObj.containsKey("videourl")) {
			mVideoUrl = jsonObj.getString("videourl");
		}
		if(jsonObj.containsKey("vtitle")) {
			mVideoTitle = jsonObj.getString("vtitle");
		}
		if(jsonObj.containsKey("vdesc")) {
			mVideoDesc = jsonObj.getString("vdesc");
		}
		
		do {
			if(!jsonObj.containsKey("imglist")) {
				break;
			}
			// The list is created before the array is checked. An imglist key holding null
			// therefore yields an empty list, while no imglist key at all leaves mPromImgs null.
			mPromImgs = new ArrayList();
			JSONArray arr = jsonObj.getJSONArray("imglist");
			if(arr == null) {
				break;
			}
			Iterator it = arr.iterator();
			while(it.hasNext()) {
				// Each array element is cast to JSONObject before being wrapped.
				JSONObject promImgJsonObj = (JSONObject)it.next();
				QueryExclusiveDetailResult$PromImg promImg = new QueryExclusiveDetailResult$PromImg(promImgJsonObj);
				mPromImgs.add(promImg);
			}
		} while(false);
		
	}
}

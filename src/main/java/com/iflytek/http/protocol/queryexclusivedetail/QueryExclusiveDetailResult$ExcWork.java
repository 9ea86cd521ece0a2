/*
 * Turns one work entry of a JSON payload into a serializable object. The id, numeric type and
 * title are copied only when their keys exist. Each of the single, suit and album sub-objects is
 * then wrapped in its own item class when present. The three sub-objects are parsed independently,
 * so the constructor does not tie mType to which of them gets filled, and all three can be set at
 * once.
 */
package com.iflytek.http.protocol.queryexclusivedetail;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.protocol.queryhomeres.AlbumItem;
import com.iflytek.http.protocol.queryhomeres.SingleItem;
import com.iflytek.http.protocol.queryhomeres.SuitItem;
import com.iflytek.utility.NumberFormatUtil;

import java.io.Serializable;

public class QueryExclusiveDetailResult$ExcWork implements Serializable {

	private static final long serialVersionUID = 8318771997972021276L;
	/**
	 * 单曲
	 */
	public static final int TYPE_SINGLE = 1;
	/**
	 * 套铃
	 */
	public static final int TYPE_SUIT = 2;
	/**
	 * Together with TYPE_SINGLE and TYPE_SUIT, these are the values mType takes after ewtype is
	 * parsed.
	 */
	public static final int TYPE_ALBUM = 3;
	/**
	 * 作品编号
	 */
	public String mId;
	/**
	 * 作品类型(1为单曲 2为套铃 3专辑)
	 */
	public int mType;
	/**
	 * 作品标题
	 */
	public String mTitle;
	/**
	 * 单曲信息，ewtype=1的时候填充
	 */
	public SingleItem mSingleItem;
	/**
	 * 套铃信息，ewtype=2的时候填充
	 */
	public SuitItem mSuitItem;
	
	/**
	 * Filled only from an "album" object, independently of mType.
	 */
	public AlbumItem mAlbumItem;
	
	public QueryExclusiveDetailResult$ExcWork(JSONObject jsonObj) {
		if(jsonObj.containsKey("ewno")) {
			mId = jsonObj.getString("ewno");
		}
		if(jsonObj.containsKey("ewtype")) {
			// getString yields text even for a JSON number, and that text is parsed with 0 as the
			// fallback argument. With no ewtype key, mType stays 0, which matches none of the TYPE
			// constants.
			mType = NumberFormatUtil.parseInt(jsonObj.getString("ewtype"), 0);
		}
		if(jsonObj.containsKey("title")) {
			mTitle = jsonObj.getString("title");
		}
		// The do/while(false) block lets break skip the rest when the key is absent or its value
		// is null. In either case the item field keeps its null default; the suit and album blocks
		// below follow the same pattern.
		do {
			if(!jsonObj.containsKey("single")) {
				break;
			}
			JSONObject singleJsonObj = jsonObj.getJSONObject("single");
			if(singleJsonObj == null) {
				break;
			}
			mSingleItem = new SingleItem(singleJsonObj);
		} while(false);
		
		do {
			if(!jsonObj.containsKey("suit")) {
				break;
			}
			JSONObject suitJsonObj = jsonObj.getJSONObject("suit");
			if(suitJsonObj == null) {
				break;
			}
			mSuitItem = new SuitItem(suitJsonObj);
		} while(false);
		
		do {
			if(!jsonObj.containsKey("album")) {
				break;
			}
			JSONObject albumJsonObj = jsonObj.getJSONObject("album");
			if(albumJsonObj == null) {
				break;
			}
			mAlbumItem = new AlbumItem(albumJsonObj);
		} while(false);
		
	}
	
}

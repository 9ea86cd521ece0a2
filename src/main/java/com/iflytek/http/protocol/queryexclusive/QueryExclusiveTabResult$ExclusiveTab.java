/*
 * Describes one featured tab: its identifiers, texts, cover images, a subscription flag, and two
 * lists, one of featured works and one of ring items. Most fields are public and also have getters
 * and setters. The list getter returns the live list, so callers who change it change this tab.
 */
package com.iflytek.http.protocol.queryexclusive;

import com.iflytek.http.protocol.queryringreslist.QueryRingResListResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QueryExclusiveTabResult$ExclusiveTab implements Serializable {

	private static final long serialVersionUID = 1L;
	public String mExclusiveId; 			// 特色类型 ID
	public String mExclusiveName; 			// 特色类型名字
	public String mExclusiveUserId;			//特色创建人
	public String mExclusiveDesc; 			// 特色类型描述
	public String mExclusiveSImg; 			// 特色封面小图
	/**
	 * The big cover image is kept in mRxclusiveBImg and reached through getExclusiveBImg and
	 * setExclusiveBImg.
	 */
	public String mRxclusiveBImg; 			// 特色封面大图
	public boolean mIsMeEnjoyEd = false; 	// 是否订阅
	public List exclusiveWorks = new ArrayList(); // 特色作品列表
	public List mRingList = new ArrayList(); // 特色铃声列表

	public String getExclusiveId() {
		return mExclusiveId;
	}

	public String getExclusiveName() {
		return mExclusiveName;
	}

	public String getExclusiveDesc() {
		return mExclusiveDesc;
	}

	public String getExclusiveSImg() {
		return mExclusiveSImg;
	}

	public String getExclusiveBImg() {
		return mRxclusiveBImg;
	}

	public void setExclusiveId(String mExclusiveId) {
		this.mExclusiveId = mExclusiveId;
	}

	public void setExclusiveName(String mExclusiveName) {
		this.mExclusiveName = mExclusiveName;
	}

	public void setExclusiveDesc(String mExclusiveDesc) {
		this.mExclusiveDesc = mExclusiveDesc;
	}

	public void setExclusiveSImg(String mExclusiveSImg) {
		this.mExclusiveSImg = mExclusiveSImg;
	}

	public void setExclusiveBImg(String mRxclusiveBImg) {
		this.mRxclusiveBImg = mRxclusiveBImg;
	}

	public String getmExclusiveUserId() {
		return mExclusiveUserId;
	}

	public void setmExclusiveUserId(String mExclusiveUserId) {
		this.mExclusiveUserId = mExclusiveUserId;
	}

	/**
	 * 获取作品列表
	 * 
	 * @return
	 */
	public List getExclusiveWorks() {
		return exclusiveWorks;
	}
	
	/**
	 * This class has no getter for mRingList, so readers use the public field.
	 */
	public void addRingItem(QueryRingResListResult.RingResItem item){
		mRingList.add(item);
	}
	
	public void addExcWorkItem(ExclusiveWork exclusiveWork) {
		exclusiveWorks.add(exclusiveWork);
	}

	/**
	 * Out-of-range positions are ignored instead of throwing. Because pos is an int, remove(int)
	 * removes by index, not by object.
	 */
	public void removeExcWorkItem(int pos) {
		if(pos >= 0 && pos < exclusiveWorks.size()){
			exclusiveWorks.remove(pos);
		}
	}
	
	/**
	 * Replaces the list reference itself, so later add and remove calls work on the caller's list.
	 * A null argument makes those calls throw NullPointerException.
	 */
	public void setExclusiveWorks(List exclusiveWorks) {
		this.exclusiveWorks = exclusiveWorks;
	}
}

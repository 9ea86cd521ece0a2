/*
 * Holds the featured tabs from one paged query and lets callers add, look up and remove tabs.
 * Lookups by position return null when out of range, and both remove methods return the removed
 * tab or null.
 */
package com.iflytek.http.protocol.queryexclusive;

import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.utility.AppLog;
import com.iflytek.utility.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 查询专属列表返回结果内容
 * 
 */
public class QueryExclusiveTabResult extends BasePageResult implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 专属类型列表
	 */
	private List mExclusiveList = new ArrayList();

	public void addExcItem(QueryExclusiveTabResult$ExclusiveTab exclusive) {
		mExclusiveList.add(exclusive);
	}

	public void addExcList(List exclusiveList) {
		mExclusiveList.addAll(exclusiveList);
	}

	/**
	 * 获取专属类型列表内容
	 * 
	 * @return
	 */
	public List getExclusiveList() {
		return mExclusiveList;
	}

	public QueryExclusiveTabResult$ExclusiveTab getExcItem(int pos) {
		if (pos >= 0 && pos < mExclusiveList.size()) {
			return (QueryExclusiveTabResult$ExclusiveTab) mExclusiveList.get(pos);
		}

		return null;
	}

	public int getExcSize() {
		return mExclusiveList.size();
	}

	/**
	 * 设置专属类型列表
	 * 
	 * @param exclusiveList
	 */
	public void setmExclusiveList(List exclusiveList) {
		// Replaces the backing list. After a null, isEmpty still returns true, but the methods
		// that call size or add throw NullPointerException.
		this.mExclusiveList = exclusiveList;
	}

	public boolean isEmpty() {
		return mExclusiveList == null || mExclusiveList.isEmpty();
	}

	/**
	 * 删除指定索引的条目，并返回
	 * 
	 */
	public QueryExclusiveTabResult$ExclusiveTab removeItem(int pos) {

		if (pos >= 0 && pos < mExclusiveList.size()) {
			// The range check above already excludes bad indexes; if remove fails anyway, the
			// catch logs it and the method goes on to return null.
			try{
				return (QueryExclusiveTabResult$ExclusiveTab) mExclusiveList.remove(pos);
			}catch(Exception e){
				AppLog.log("devlog", "删除特色出错！");
			}
		}

		return null;
	}
	
	/**
	 * 删除id为exclusiveId的类型，并返回删除的类型
	 * @param exclusiveId
	 * @return
	 */
	public QueryExclusiveTabResult$ExclusiveTab removeItem(String exclusiveId){
		// A null or empty id returns null without scanning the list.
		if(StringUtils.isEmpty(exclusiveId))
			return null;
		
		int size = mExclusiveList.size();
		// Returns on the first match, so when ids repeat only the earliest tab is removed. size is
		// read once, which holds because the loop exits at its only removal.
		for(int i = 0; i < size; i++){
			if(exclusiveId.equals(((QueryExclusiveTabResult$ExclusiveTab) mExclusiveList.get(i)).getExclusiveId())){
				return (QueryExclusiveTabResult$ExclusiveTab) mExclusiveList.remove(i);
			}
		}
		
		return null;
	}
}

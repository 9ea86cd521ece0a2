/*
 * Collects the categories returned by a background music category query and builds them up page by
 * page. merge appends another result's categories only when that result is the same type, has
 * entries and has a later page index, and it lets the base class merge first.
 */
package com.iflytek.http.protocol.querybackgroundmusiccategory;

import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.http.protocol.querybackgroundmusics.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询彩铃背景音乐分类接口结果
 */
public class QueryBackgroundmusicCategoryResult extends BasePageResult{
	/**
	 * 序列号
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 分类信息
	 */
	private List mCategoryList = new ArrayList();	
	/**
	 * 添加分类信息 
	 * @param c
	 */
	public void addCategory(Category c){
		mCategoryList.add(c);
	}
	/**
	 * 获取数据列表
	 * @return
	 */
	public List getCategoryList() {
		return mCategoryList;
	}

	public boolean isEmpty() {
		return mCategoryList == null || mCategoryList.isEmpty();
	}
	
	@Override
	public void merge(BasePageResult other) {
		if (other != null && other instanceof QueryBackgroundmusicCategoryResult) {
			QueryBackgroundmusicCategoryResult that = (QueryBackgroundmusicCategoryResult) other;

			// 如果没有数据，直接返回
			if (that.getCategoryList().size() <= 0) {
				return;
			}
			// 页码号控制
			if (other.getPageIndex() > this.getPageIndex()) {
				super.merge(other);
				this.mCategoryList.addAll(that.getCategoryList());
			}
		}
	}
}

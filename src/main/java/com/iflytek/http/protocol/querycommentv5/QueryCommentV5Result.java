/*
 * Holds the comments of one paged comment query and estimates the pixel height needed to show
 * them. Items can be inserted at a position, and reading by index returns null when the index is
 * out of range. Results from other pages are merged in by appending.
 */
package com.iflytek.http.protocol.querycommentv5;

import android.content.Context;

import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.http.protocol.queryalbumcomment.CommentItem;
import com.iflytek.utility.StringUtils;
import com.iflytek.utility.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询评论返回结果
 * 
 */
public class QueryCommentV5Result extends BasePageResult {
	/**
	 * 评论列表信息
	 */
	public List mCommentList = new ArrayList();

	/**
	 * Inserts at index and shifts the later items along; an index outside 0..size makes the list
	 * throw IndexOutOfBoundsException. Returns false only when the list is null.
	 */
	public boolean addItem(int index, CommentItem item) {
		if (mCommentList != null) {
			mCommentList.add(index, item);

			return true;
		}

		return false;
	}
	
	/**
	 * 获取结果列表的总高度（包含推荐内容）
	 * @param context
	 * @return
	 */
	public int getHeight(Context context){
		int height = 0;
		for(CommentItem item : (List<CommentItem>) mCommentList){
			int unitHeight = 0;
			if(StringUtils.isEmpty(item.mSImgUrl) && item.mRingItem == null){
				unitHeight = DisplayUtils.dip2px(65, context);
			}else{
				unitHeight = DisplayUtils.dip2px(140, context);
			}
			
			// Example: a text-only comment with 3 recommendations shown in full takes 65 +
			// (3+1)*22 = 153dp; with mShowAllRecom off it adds one 22dp row per mRecomList entry
			// instead.
			if(item.mShowAllRecom && item.mRecomResult != null){
				unitHeight += (item.mRecomResult.size() + 1)*DisplayUtils.dip2px(22, context);
			}else if(item.mRecomList != null){
				unitHeight += item.mRecomList.size()*DisplayUtils.dip2px(22, context);
			}
			
			height += unitHeight;
		}
		
		// A fixed 65dp is added on top of the summed rows.
		return DisplayUtils.dip2px(65, context) + height;
	}
	
	/**
	 * 获取指定位置的评论内容
	 * @param index
	 * @return
	 */
	public CommentItem getItem(int index){
		if(mCommentList != null && index >= 0 && index < mCommentList.size())
			return (CommentItem) mCommentList.get(index);
		
		return null;
	}

	@Override
	public void merge(BasePageResult other) {
		// This merge does not compare page indexes, so the comments of every merged result of this
		// type are appended, whatever its page.
		super.merge(other);
		if (other != null && mCommentList != null && other instanceof QueryCommentV5Result) {
			QueryCommentV5Result that = (QueryCommentV5Result) other;
			mCommentList.addAll(that.mCommentList);
		}
	}
	
	public int size(){
		return mCommentList != null ? mCommentList.size() : 0;
	}
}

/*
 * Holds a paged list of comment items, appends later pages to it and estimates the pixel height
 * needed to lay them all out. The height comes from fixed dp sizes converted per comment, so it
 * depends only on whether each item has an image or ring data and how many recommendation rows it
 * shows.
 */
package com.iflytek.http.protocol.querysuitcomment;

import android.content.Context;

import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.http.protocol.queryalbumcomment.CommentItem;
import com.iflytek.utility.DisplayUtils;
import com.iflytek.utility.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class QuerySuitCommentResult extends BasePageResult {

    public List mCommentList = new ArrayList(); // 评论列表

    /**
     * Returns false only when the list is null; an index outside 0..size() throws from List.add.
     */
    public boolean addItem(int index, CommentItem item) {
        if (mCommentList != null) {
            mCommentList.add(index, item);
            return true;
        }
        return false;
    }

    /**
     * Out-of-range positions and a null list give null rather than an exception.
     */
    public CommentItem getItem(int position) {
        if (mCommentList != null && position >= 0 && position < mCommentList.size()) {
            return (CommentItem) mCommentList.get(position);
        }

        return null;
    }

    /**
     * Example: one comment with no image or ring and two recommendations adds 65dp + 2×22dp =
     * 109dp; with the 65dp base the total is 174dp, converted piece by piece.
     */
    public int getHeight(Context context) {
        int height = 0;

        Iterator ite = mCommentList.iterator();
        while (ite.hasNext()) {
            int temp = 0;
            CommentItem item = (CommentItem) ite.next();
            // 加入评论内容和title的高度
            if (StringUtils.isEmpty(item.mSImgUrl) && item.mRingItem == null) {
                // 预留评论和铃声分享图的高度
                temp = DisplayUtils.dpToPx(65.0F, context);
            }
            else {
                // 预留评论和铃声分享图的高度
                temp = DisplayUtils.dpToPx(140.0F, context);
            }

            // 加入推荐的高度
            if (item.mShowAllRecom && item.mRecomResult != null) {
                // The expanded form reserves one 22dp row more than the result count, e.g. 3
                // results take 88dp.
                temp += (item.mRecomResult.size() + 1) * DisplayUtils.dpToPx(22.0F, context);
            }
            else {
                if (item.mRecomList != null) {
                    temp += item.mRecomList.size() * DisplayUtils.dpToPx(22.0F, context);
                }
            }
            height += temp;
        }

        return DisplayUtils.dpToPx(65.0F, context) + height;
    }

    @Override
    public void merge(BasePageResult result) {
        // Paging state merges through super before comments are appended, so page fields update
        // even for results of another type.
        super.merge(result);
        if (result == null || mCommentList == null) {
            return;
        }
        if (result instanceof QuerySuitCommentResult) {
            mCommentList.addAll(((QuerySuitCommentResult) result).mCommentList);
        }
    }

    public int size() {
        if (mCommentList != null) {
            return mCommentList.size();
        }
        return 0;
    }

}

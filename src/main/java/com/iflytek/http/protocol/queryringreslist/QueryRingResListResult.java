/*
 * Holds one page of ring entries as RingResItem objects built from JSON, with the paging state
 * inherited from BasePageResult. Each RingResItem copies only the keys its JSON contains, so a
 * missing key leaves that field null, false or 0. Operator questions (whether a colour ring can be
 * set, and its info, fee and deadline) are answered by looking up the "crinfo" object under the
 * operator code as text. The like flag and like count stay changeable after parsing, through
 * setLike and addLikeCount.
 */
package com.iflytek.http.protocol.queryringreslist;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.utility.NumberFormatUtil;
import com.iflytek.utility.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * One page of rings (works); each entry is a {@link RingResItem}.
 */
public class QueryRingResListResult extends BasePageResult {
    private static final long serialVersionUID = 1L;

    /**
     * The list is raw-typed and getRingItem casts each entry to RingResItem, so storing any other
     * type here makes that cast throw ClassCastException.
     */
    public ArrayList mRingResList = new ArrayList();

    public int getRingResListSize() {
        return mRingResList.size();
    }

    /**
     * Null for an index outside the list.
     */
    public RingResItem getRingItem(int index) {
        // A negative or too-large index returns null instead of throwing.
        if (index >= 0 && index < mRingResList.size()) {
            return (RingResItem) mRingResList.get(index);
        }
        return null;
    }

    /**
     * One ring, built from a JSON object whose keys are each optional. "crinfo" maps an operator
     * code to that operator's colour-ring info, fee and deadline; "operator" lists the codes
     * ("1,2").
     */
    public static class RingResItem implements Serializable {
        private static final long serialVersionUID = 1L;

        public String mId;
        public String mTitle;
        /** Work type, sent back with like, set-ring and colour-ring requests. */
        public String mType;
        /** Colour-ring type: empty or "1" a DIY (cool) ring, "2" an operator's normal ring. */
        public String mRingType;
        public String mSinger;
        public String mDuration;
        public String mPlayCount;
        public String mRingResDesc;
        public String mAudioUrl;
        public String mAACUrl;
        public String mCoverImgUrl;
        public String mDiyRingCount;
        public String mOperator;
        private JSONObject mCRInfo;
        private boolean mIsLike;
        private int mLikeCount;
        private boolean mIsUnCheck;

        /**
         * Every key is read only when present, so an absent key never overwrites a field's
         * default.
         */
        public RingResItem(JSONObject j) {
            if (j.containsKey("no")) {
                mId = j.getString("no");
            }
            if (j.containsKey("title")) {
                mTitle = j.getString("title");
            }
            if (j.containsKey("type")) {
                mType = j.getString("type");
            }
            if (j.containsKey("ringtype")) {
                mRingType = j.getString("ringtype");
            }
            if (j.containsKey("singer")) {
                mSinger = j.getString("singer");
            }
            if (j.containsKey("duration")) {
                mDuration = j.getString("duration");
            }
            if (j.containsKey("playcount")) {
                mPlayCount = j.getString("playcount");
            }
            if (j.containsKey("desc")) {
                mRingResDesc = j.getString("desc");
            }
            if (j.containsKey("audiourl")) {
                mAudioUrl = j.getString("audiourl");
            }
            if (j.containsKey("aacurl")) {
                mAACUrl = j.getString("aacurl");
            }
            if (j.containsKey("covimg")) {
                mCoverImgUrl = j.getString("covimg");
            }
            if (j.containsKey("diyringcount")) {
                mDiyRingCount = j.getString("diyringcount");
            }
            if (j.containsKey("operator")) {
                mOperator = j.getString("operator");
            }
            if (j.containsKey("crinfo")) {
                mCRInfo = j.getJSONObject("crinfo");
            }
            // Only the exact string "1" counts as liked; "0", "true" or any other value gives
            // false.
            if (j.containsKey("isuserlike")) {
                mIsLike = "1".equals(j.getString("isuserlike"));
            }
            // Parsed through setLikeCount, which passes 0 as the fallback to
            // NumberFormatUtil.parseInt.
            if (j.containsKey("likecount")) {
                setLikeCount(j.getString("likecount"));
            }
            if (j.containsKey("uncheck")) {
                mIsUnCheck = "1".equals(j.getString("uncheck"));
            }
        }

        /**
         * True when the comma-separated operator list holds this operator's code.
         */
        public static boolean hasCRInfoAtOperator(String operators, int operator) {
            // The list is split on commas and whole codes are compared, so operator 1 matches
            // "1,2" but not "12". A null list gives false. Spaces are not trimmed, so "1, 2" does
            // not match operator 2.
            return operators != null && Arrays.asList(operators.split(",")).contains(String.valueOf(operator));
        }

        public String getId() {
            return mId;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getType() {
            return mType;
        }

        public String getAudioUrl() {
            return mAudioUrl;
        }

        public String getAACUrl() {
            return mAACUrl;
        }

        /**
         * The item is playable when either URL is non-empty.
         */
        public boolean hasPlayUrl() {
            return StringUtils.isNotEmpty(mAudioUrl) || StringUtils.isNotEmpty(mAACUrl);
        }

        public boolean isNormalCR() {
            return "2".equals(mRingType);
        }

        /**
         * A DIY ring can be set at any operator; an operator's ring only where that operator
         * carries it.
         */
        public boolean isCanSetColorRing(int operator) {
            // For example, ring type "2" with operator list "1,2" gives false for operator 3. Any
            // other ring type, null included, gives true without looking at the list.
            return !isNormalCR() || hasCRInfoAtOperator(mOperator, operator);
        }

        public boolean isUnCheck() {
            return mIsUnCheck;
        }

        public boolean isLike() {
            return mIsLike;
        }

        public void setLike(boolean like) {
            mIsLike = like;
        }

        public int getLikeCount() {
            return mLikeCount;
        }

        public void setLikeCount(String count) {
            mLikeCount = NumberFormatUtil.parseInt(count, 0);
        }

        public void addLikeCount(int delta) {
            // A negative delta lowers the count, and no lower bound is applied.
            mLikeCount += delta;
        }

        public String getOperatorInfo(int operator) {
            return getCRInfo(operator, "info");
        }

        public String getFee(int operator) {
            return getCRInfo(operator, "fee");
        }

        public String getDeadLine(int operator) {
            return getCRInfo(operator, "deadline");
        }

        private String getCRInfo(int operator, String key) {
            // Looks up crinfo under the operator code as text, so operator 2 reads crinfo["2"]. A
            // missing crinfo or a missing operator entry yields null instead of throwing.
            JSONObject info = mCRInfo != null ? mCRInfo.getJSONObject(String.valueOf(operator)) : null;
            return info != null ? info.getString(key) : null;
        }
    }
}

/*
 * Models one activity entry parsed from JSON. The constructor copies scalar fields and builds a
 * nested object for every sub-object key present. mResType then selects which nested object the
 * getters read: "1" ring resource, "2" suit, "3" album, "4" activity, "5" ask-ring, "6" exclusive
 * page. Each getter falls back to null, 0, "0" or false when the type does not match or the chosen
 * object is null, so callers cannot expect a value for every type.
 */
package com.iflytek.http.protocol.queryfrienddynamic;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.protocol.askringres.QueryAskRingListResult$AskRingItem;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.http.protocol.queryexclusivedetail.QueryExclusiveDetailResult$ExclusiveInfo;
import com.iflytek.http.protocol.queryhomeres.ActivityItem;
import com.iflytek.http.protocol.queryhomeres.AlbumItem;
import com.iflytek.http.protocol.queryhomeres.SuitItem;
import com.iflytek.http.protocol.queryringreslist.QueryRingResListResult;
import com.iflytek.ui.helper.CountFormatHelper;
import com.iflytek.ui.viewentity.SelectMusicAdapter$SelectAudioDataModel;
import com.iflytek.utility.StringUtils;

import java.io.Serializable;

public class FriendsDymInfo2 implements SelectMusicAdapter$SelectAudioDataModel, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * These values are compared to mResType with String.equals, so the match is exact text; "01"
     * or " 1" matches none of them.
     */
    public static final String RESTYPE_RING = "1";

    public static final String RESTYPE_SUIT = "2";

    public static final String RESTYPE_ALBUM = "3";

    public static final String RESTYPE_ACTIVITY = "4";

    public static final String RESTYPE_ASKRING = "5";

    public static final String RESTYPE_EXC = "6";
    /**
     * 动态编号
     */
    public String mDymID;

    public String mDesc;
    /**
     * 动态类型
     */
    public String mDymType;
    /**
     * 账户信息
     */
    public AccountInfo mAccount;

    /**
     * 创作用户编号
     */
    public String mWorkUserID;

    public String mCreatedTime;

    public String mResType;

    public String mResNO;

    public SuitItem mSuit;
    public AlbumItem mAlbum;
    public QueryRingResListResult.RingResItem mResItem;

    public QueryAskRingListResult$AskRingItem mAskRingItem;
    public ActivityItem mActInfo;

    public QueryExclusiveDetailResult$ExclusiveInfo mExcInfo;

    public FriendsDymInfo2() {
    }

    /**
     * Nested objects are built whenever their key exists, regardless of restype, so one entry can
     * carry several of them. Which one is used is decided later by mResType.
     */
    public FriendsDymInfo2(JSONObject jsonObj) {
        if (jsonObj.containsKey("useractivityid")) {
            mDymID = jsonObj.getString("useractivityid");
        }
        if (jsonObj.containsKey("desc")) {
            mDesc = jsonObj.getString("desc");
        }
        if (jsonObj.containsKey("type")) {
            mDymType = jsonObj.getString("type");
        }

        if (jsonObj.containsKey("accountinfo")) {
            mAccount = new AccountInfo(jsonObj.getJSONObject("accountinfo"));
        }

        if (jsonObj.containsKey("workuserid")) {
            mWorkUserID = jsonObj.getString("workuserid");
        }

        if (jsonObj.containsKey("createdtime")) {
            mCreatedTime = jsonObj.getString("createdtime");
        }

        if (jsonObj.containsKey("restype")) {
            mResType = jsonObj.getString("restype");
        }
        if (jsonObj.containsKey("resno")) {
            mResNO = jsonObj.getString("resno");
        }
        if (jsonObj.containsKey("resitem")) {
            mResItem = new QueryRingResListResult.RingResItem(jsonObj.getJSONObject("resitem"));
        }

        if (jsonObj.containsKey("suit")) {
            mSuit = new SuitItem(jsonObj.getJSONObject("suit"));
        }

        if (jsonObj.containsKey("album")) {
            mAlbum = new AlbumItem(jsonObj.getJSONObject("album"));
        }

        if (jsonObj.containsKey("askring")) {
            mAskRingItem = new QueryAskRingListResult$AskRingItem(jsonObj.getJSONObject("askring"));
        }

        if (jsonObj.containsKey("actinfo")) {
            mActInfo = new ActivityItem(jsonObj.getJSONObject("actinfo"));
        }

        if (jsonObj.containsKey("excinfo")) {
            mExcInfo = new QueryExclusiveDetailResult$ExclusiveInfo(jsonObj.getJSONObject("excinfo"));
        }
    }

    public boolean isRingRes() {
        return RESTYPE_RING.equals(this.mResType);
    }

    public boolean isSuit() {
        return RESTYPE_SUIT.equals(this.mResType);
    }

    public boolean isAlbum() {
        return RESTYPE_ALBUM.equals(this.mResType);
    }

    public boolean isAskRing() {
        return RESTYPE_ASKRING.equals(this.mResType);
    }

    public boolean isActivity() {
        return RESTYPE_ACTIVITY.equals(this.mResType);
    }

    /**
     * Ring type "2" marks this case. It returns false for non-ring entries and when mResItem is
     * null.
     */
    public boolean isNormalCR() {
        boolean bRet = false;
        if (isRingRes() && mResItem != null) {
            bRet = "2".equals(mResItem.mRingType);
        }

        return bRet;
    }

    /**
     * Delegates to the ring item with the given card id; non-ring entries give false.
     */
    public boolean isCanSetColorRing(int cardId) {
        boolean bRet = false;
        if (isRingRes() && mResItem != null) {
            bRet = mResItem.isCanSetColorRing(cardId);
        }

        return bRet;
    }

    /**
     * True when the ring item's type is empty or "1", so a ring item without a type counts here
     * and not in isNormalCR. Non-ring entries give false.
     */
    public boolean isCoolRingRes() {
        boolean bRet = false;
        if (isRingRes() && mResItem != null) {
            bRet = StringUtils.isEmpty(mResItem.mRingType) || "1".equals(mResItem.mRingType);
        }

        return bRet;
    }

    /**
     * Only ring entries with an item can report liked; every other case gives false.
     */
    public boolean isLikeRing() {
        boolean bRet = false;
        if (isRingRes() && mResItem != null) {
            bRet = mResItem.isLike();
        }

        return bRet;
    }

    /**
     * 
     * 功能：获取显示的赞的数目
     * 
     * @param info 潮铃动态数据
     */
    public final static String getDisPlayCount(FriendsDymInfo2 info) {
        // info must be non-null, since its mResType is read directly. Only ring entries with an
        // item give a like count, formatted by CountFormatHelper; every other case returns the
        // string "0".
        String count = "0";
        if (RESTYPE_RING.equals(info.mResType)) {
            if (info.mResItem != null) {
                count = CountFormatHelper.formatCount(info.mResItem.getLikeCount());
            }
        }
        return count;
    }

    /**
     * Ring entries report the item's like count, and exclusive entries report the page's follow
     * count, mFollows. Suit, album, activity and ask-ring entries return 0, as does an unknown
     * type.
     */
    public int getEnjoyCount() {
        int count = 0;
        if (RESTYPE_RING.equals(mResType)) {
            if (mResItem != null) {
                count = mResItem.getLikeCount();
            }
        } else if (RESTYPE_SUIT.equals(mResType)) {

        } else if (RESTYPE_ALBUM.equals(mResType)) {

        } else if (RESTYPE_ACTIVITY.equals(mResType)) {
        } else if (RESTYPE_ASKRING.equals(mResType)) {
        } else if (RESTYPE_EXC.equals(mResType)) {
            if (mExcInfo != null) {
                count = mExcInfo.mFollows;
            }
        }
        return count;
    }

    /**
     * No branch handles ring entries, so a ring entry returns null here; its text comes from
     * getRingDesc instead. For the other five types, the description field of the matching nested
     * object is returned.
     */
    public CharSequence getDescription() {
        CharSequence desc = null;
        if (RESTYPE_ALBUM.equals(mResType)) {
            if (mAlbum != null) {
                desc = mAlbum.mAlbumDesc;
            }
        } else if (RESTYPE_SUIT.equals(mResType)) {
            if (mSuit != null) {
                desc = mSuit.mSuitDesc;
            }
        } else if (RESTYPE_ACTIVITY.equals(mResType)) {
            if (mActInfo != null) {
                desc = mActInfo.mDesc;
            }
        } else if (RESTYPE_ASKRING.equals(mResType)) {
            if (mAskRingItem != null) {
                desc = mAskRingItem.mDesc;
            }
        } else if (RESTYPE_EXC.equals(mResType)) {
            if (mExcInfo != null) {
                desc = mExcInfo.mDesc;
            }
        }
        return desc;
    }

    /**
     * Duration, play count and ring description come only from ring items and are null for every
     * other type.
     */
    public String getDuration() {
        String duration = null;
        if (isRingRes() && mResItem != null) {
            duration = mResItem.mDuration;
        }
        return duration;
    }

    public String getPlayCount() {
        String playcount = null;
        if (isRingRes() && mResItem != null) {
            playcount = mResItem.mPlayCount;
        }
        return playcount;
    }

    public String getRingDesc() {
        String desc = null;
        if (isRingRes() && mResItem != null) {
            desc = mResItem.mRingResDesc;
        }
        return desc;
    }

    /**
     * Implements the audio data model's title. Ask-ring entries and unknown types yield null, and
     * exclusive entries use the page name.
     */
    @Override
    public String getTitle() {
        String title = null;
        if (RESTYPE_RING.equals(mResType)) {
            if (mResItem != null) {
                title = mResItem.getTitle();
            }
        } else if (RESTYPE_SUIT.equals(mResType)) {
            if (mSuit != null) {
                title = mSuit.mSuitName;
            }
        } else if (RESTYPE_ALBUM.equals(mResType)) {
            if (mAlbum != null) {
                title = mAlbum.mAlbumName;
            }
        } else if (RESTYPE_ACTIVITY.equals(mResType)) {
            if (mActInfo != null) {
                title = mActInfo.mActName;
            }
        } else if (RESTYPE_ASKRING.equals(mResType)) {
            if (mAskRingItem != null) {
            }
        } else if (RESTYPE_EXC.equals(mResType)) {
            if (mExcInfo != null) {
                title = mExcInfo.mName;
            }
        }
        return title;
    }

    /**
     * Rings give the singer, suits and albums the nested author's user name, and activities the
     * organizer. Ask-rings give the ask-ring item's user name, while exclusive entries and unknown
     * types give null.
     */
    public String getAuthorName() {
        String authorName = null;
        if (RESTYPE_RING.equals(mResType)) {
            if (mResItem != null) {
                authorName = mResItem.mSinger;
            }
        } else if (RESTYPE_SUIT.equals(mResType)) {
            if (mSuit != null) {
                authorName = mSuit.mAuthor.mUserName;
            }
        } else if (RESTYPE_ALBUM.equals(mResType)) {
            if (mAlbum != null) {
                authorName = mAlbum.mAuthor.mUserName;
            }
        } else if (RESTYPE_ACTIVITY.equals(mResType)) {
            if (mActInfo != null) {
                authorName = mActInfo.mOrganizer;
            }
        } else if (RESTYPE_ASKRING.equals(mResType)) {
            if (mAskRingItem != null) {
                authorName = mAskRingItem.mUserName;
            }
        } else if (RESTYPE_EXC.equals(mResType)) {
            if (mExcInfo != null) {
                authorName = null;
            }
        }
        return authorName;
    }

    /**
     * Int counterparts of RESTYPE_SUIT and RESTYPE_ALBUM, using the same numbers.
     */
    public static final int CATEGORY_SUIT = 2;
    public static final int CATEGORY_ALBUM = 3;
    public String mRemark;
    /**
     * The index argument is ignored: every index returns the entry id.
     */
    public String getReportId(int index) { return mDymID; }
    /**
     * Returns the raw resource number, whatever the resource type.
     */
    public String getRingId() { return mResNO; }
    /**
     * The index is ignored here too. The result is null when no resitem object was parsed,
     * regardless of mResType.
     */
    public String getRingResID(int index) { return mResItem != null ? mResItem.mId : null; }
}

/*
 * Holds one answer to an ask, built field by field from a fastjson object whose keys differ from
 * the field names. The nested "ringitem" object is handed to QueryRingResListResult.RingResItem,
 * and isValid lets callers drop answers that lack any of the three identifying strings.
 */
package com.iflytek.http.protocol.askringres;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.protocol.queryringreslist.QueryRingResListResult;
import com.iflytek.utility.StringUtils;

import java.io.Serializable;

public class QueryAskRingListResult$AnswerInfo implements Serializable {

    private static final long serialVersionUID = -7938010291894075043L;

    public String mAskId;
    
    public String mId;
    
    public String mUserId;
    
    public String mUserName;
    
    public String mUserPicUrl;
    
    public String mContent;
    
    public QueryRingResListResult.RingResItem mRingItem;
    
    public String mAnswerTime;
    
    public String mUpTimes;
    
    public boolean mIsTaked;
    
    public QueryAskRingListResult$AnswerInfo(){
        
    }
    
    /**
     * Each field is set only when its key is present, so a missing key leaves null or false, while
     * a key present with a JSON null value sets null; j itself must not be null.
     */
    public QueryAskRingListResult$AnswerInfo (JSONObject j) {
        if (j.containsKey("answerid")) {
            mId = j.getString("answerid");
        }
        if (j.containsKey("askno")) {
            mAskId = j.getString("askno");
        }
        if (j.containsKey("userid")) {
            mUserId = j.getString("userid");
        }
        if (j.containsKey("username")) {
            mUserName = j.getString("username");
        }
        if (j.containsKey("userhead")) {
            mUserPicUrl = j.getString("userhead");
        }
        if (j.containsKey("content")) {
            mContent = j.getString("content");
        }
        if (j.containsKey("ringitem")) {
            mRingItem = new QueryRingResListResult.RingResItem(j.getJSONObject("ringitem"));
        }
        if (j.containsKey("uptimes")) {
            mUpTimes = j.getString("uptimes");
        }
        if (j.containsKey("istaked")) {
            String isTaked = j.getString("istaked");
            // Only the text "1", in any case, marks the answer as taken; "0", "true" or a null
            // value all give false.
            mIsTaked = isTaked != null && isTaked.equalsIgnoreCase("1") ? true : false;
        }
        if (j.containsKey("time")) {
            mAnswerTime = j.getString("time");
        }
    }

    /**
     * True only when the ask id, answer id and user id all pass StringUtils.isNotEmpty; content,
     * ring item and times are not checked.
     */
    public boolean isValid(){
        return StringUtils.isNotEmpty(mAskId) && StringUtils.isNotEmpty(mId) && StringUtils.isNotEmpty(mUserId);
    }
}

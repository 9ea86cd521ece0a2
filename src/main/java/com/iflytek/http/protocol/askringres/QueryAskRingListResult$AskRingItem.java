/*
 * Holds one ask from an ask-ring list, copied from a fastjson object whose keys such as "askno"
 * and "askdesc" map onto the m-prefixed fields. The amount in "returnmoney" is turned into an int,
 * and an optional nested "answerinfo" object becomes a QueryAskRingListResult$AnswerInfo.
 */
package com.iflytek.http.protocol.askringres;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.utility.NumberFormatUtil;

import java.io.Serializable;

public class QueryAskRingListResult$AskRingItem implements Serializable{

    private static final long serialVersionUID = -300961266016206979L;
    public String mId;
    
    public String mUserId;
    
    public String mUserName;
    
    public String mUserPicUrl;
    
    public String mDesc;
    
    public String mAppendDesc;
    
    public String mRewards;
    
    public String mAskStatus;
    
    public String mAskTime;
    
    public String mAnswerCount;
    
    public String mUpdateTime;
    
    /**
     * Stays 0 when "returnmoney" is absent; otherwise holds what NumberFormatUtil.parseInt returns
     * for the string, with 0 passed as its second argument.
     */
    public int    mGain = 0;
    
    public QueryAskRingListResult$AnswerInfo mAnswerInfo;
    
    /**
     * Values are read with getString, so a JSON number arrives as its text, and any key missing
     * from j leaves its field null.
     */
    public QueryAskRingListResult$AskRingItem(JSONObject j) {
        if (j.containsKey("askno")) {
            mId = j.getString("askno");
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
        if (j.containsKey("askdesc")) {
            mDesc = j.getString("askdesc");
        }
        if (j.containsKey("askappend")) {
            mAppendDesc = j.getString("askappend");
        }
        if (j.containsKey("rewards")) {
            mRewards = j.getString("rewards");
        }
        if (j.containsKey("status")) {
            mAskStatus = j.getString("status");
        }
        if (j.containsKey("answercount")) {
            mAnswerCount = j.getString("answercount");
        }
        if (j.containsKey("updatetime")) {
            mUpdateTime = j.getString("updatetime");
        }
        if (j.containsKey("returnmoney")) {
            mGain = NumberFormatUtil.parseInt(j.getString("returnmoney"), 0);
        }
        if (j.containsKey("answerinfo")) {
            JSONObject answerInfo = j.getJSONObject("answerinfo");
            // A present key with a JSON null value yields null here; the check keeps mAnswerInfo
            // null instead of calling containsKey on null inside the AnswerInfo constructor.
            if (answerInfo != null) {
                mAnswerInfo = new QueryAskRingListResult$AnswerInfo(answerInfo);
            }
        }
    }
}

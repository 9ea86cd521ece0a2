package com.iflytek.http.protocol.querydefaultring;

import com.iflytek.http.protocol.BaseResult;

import java.io.Serializable;

/**
 * Answer to the default-ring query.
 */
public class QueryDefRingResult extends BaseResult {

    /**
     * A user's default ring: id, name, category and creation time.
     */
    public static class DefaultRingInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        public String mId;
        public String mRingName;
        public String mCategoryName;
        public String mCreateTime;
    }
}

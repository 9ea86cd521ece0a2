/*
 * Paged result holding mDiyActs, a raw list that the constructor leaves null for the caller to
 * assign.
 */
package com.iflytek.http.protocol.diysquare;

import com.iflytek.http.protocol.BasePageResult;

import java.util.ArrayList;

public class DiyActResult extends BasePageResult {
    private static final long serialVersionUID = -2363019711485645730L;
    
    public ArrayList mDiyActs;
    
    public DiyActResult(){
        super();
    }
}

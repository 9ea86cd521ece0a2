/*
 * Holds a list of suit entries on top of the paged result base class and reports whether it has
 * any.
 */
package com.iflytek.http.protocol.queryexcwork;

import com.iflytek.http.protocol.BasePageResult;

import java.util.ArrayList;

public class ExcWorkSuitListResult extends BasePageResult {

    private static final long serialVersionUID = -3884655020475647363L;
    
    public ArrayList mSuitItems;
    
    /**
     * mSuitItems starts null, so this returns true until a list with elements is assigned.
     */
    public boolean isEmpty(){
        return mSuitItems == null || mSuitItems.size() <= 0;
    }

}

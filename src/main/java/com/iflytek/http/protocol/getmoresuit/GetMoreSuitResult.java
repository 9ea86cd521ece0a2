/*
 * Paged result that gathers SuitItem entries in a list the constructor creates, so addSuit and
 * size work straight away.
 */
package com.iflytek.http.protocol.getmoresuit;

import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.http.protocol.queryhomeres.SuitItem;

import java.util.ArrayList;

public class GetMoreSuitResult extends BasePageResult {
    private static final long serialVersionUID = 1L;
    
    public ArrayList mSuitList;
    
    public GetMoreSuitResult(){
        mSuitList = new ArrayList();
    }    
    
    /**
     * Appends in call order with no check for null or duplicates.
     */
    public void addSuit(SuitItem suit){
        mSuitList.add(suit);
    }
    
    public int size() {

        return mSuitList.size();
    }
}

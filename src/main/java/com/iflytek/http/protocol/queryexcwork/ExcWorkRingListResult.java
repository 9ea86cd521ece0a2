/*
 * Holds ring resource entries on top of the paged result base class, with bounds-checked access by
 * index.
 */
package com.iflytek.http.protocol.queryexcwork;

import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.http.protocol.queryringreslist.QueryRingResListResult;

import java.util.ArrayList;

public class ExcWorkRingListResult extends BasePageResult {

    private static final long serialVersionUID = 988646092001718857L;
    
    public ArrayList mResItems = new ArrayList();
    
    /**
     * Returns null instead of throwing for an out-of-range index. With 3 items, indexes 0 to 2
     * return entries, while -1 or 3 return null. Elements must be RingResItem for the cast to
     * succeed.
     */
    public QueryRingResListResult.RingResItem getItem(int idx){
        if(idx >=0 && idx <mResItems.size()){
            return (QueryRingResListResult.RingResItem) mResItems.get(idx);
        }
        return null;
    }
    
    /**
     * The null check covers the public field being reassigned to null after construction.
     */
    public boolean isEmpty(){
        return mResItems == null || mResItems.size() <= 0;
    }

}

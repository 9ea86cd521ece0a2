/*
 * Cacheable result holding the anchor list in an ArrayList built by the constructor, plus an XML
 * string stored through setXml. addAnchor appends without checks, while addAnchorCheck keeps ids
 * unique.
 */
package com.iflytek.http.protocol.queryanchorlist;

import com.iflytek.http.protocol.HasCacheResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QueryAnchorListResult extends HasCacheResult implements Serializable
{
    private static final long serialVersionUID = 1L;
	private String mXml;
	public List   mAnchorList;
    
    public QueryAnchorListResult(){
    	mAnchorList = new ArrayList();
    }
    
    public void addAnchor(QueryAnchorListResult$AnchorItem ringRes) {
    	mAnchorList.add(ringRes);
    }
    
    /**
     * Returns true only when the anchor was appended; a null anchor, a null id or an id already in
     * the list gives false. The scan is linear in the list size and casts every element, so the
     * list must hold only AnchorItem objects.
     */
    public boolean addAnchorCheck(QueryAnchorListResult$AnchorItem anchor){
        
        boolean isChanged = false;
        
        if (anchor == null || anchor.mId == null) {
            return false;
        }
        
        for (int i = 0; i < mAnchorList.size(); i++) {
            QueryAnchorListResult$AnchorItem anchorInList = (QueryAnchorListResult$AnchorItem)mAnchorList.get(i);
            if (anchor.mId.equals(anchorInList.mId)) {
                return false;
            }
        }
        
        mAnchorList.add(anchor);
        isChanged = true;

        return isChanged;
    }
    
    /**
     * Returns the live list, not a copy, so changes made by the caller show up in this result.
     */
    public List getAnchorList(){
    	return mAnchorList;
    }
    
    public int getAnchorListSize(){
    	return mAnchorList.size();
    }
    
    public String getXml(){
    	return mXml;
    }
    
    public void setXml(String xml){
    	mXml = xml;
    }
    
}

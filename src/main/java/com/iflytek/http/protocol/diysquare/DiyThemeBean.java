/*
 * Bundles the paging and status fields of a result with a list of themes in one serializable
 * object.
 */
package com.iflytek.http.protocol.diysquare;

import com.iflytek.http.protocol.BasePageResult;

import java.io.Serializable;
import java.util.ArrayList;

public class DiyThemeBean implements Serializable{
	private static final long serialVersionUID = -1348489216688759393L;
	
	public BasePageResult result;
	public ArrayList        thms;
	
	public DiyThemeBean(){
		super();
	}
	
	/**
	 * Copies the nine paging and status fields of res into a new BasePageResult rather than
	 * keeping res itself; a null res leaves result unchanged, while themes is stored by reference
	 * every time, null included.
	 */
	public void setDate(BasePageResult res, ArrayList themes){
		if(res != null){
			result = new BasePageResult();
			result.pageId = res.pageId;
			result.pageCount = res.pageCount;
			result.total = res.total;
			result.pageSize = res.pageSize;
			result.pageIndex = res.pageIndex;
			result.hasMore = res.hasMore;
			result.returnCode = res.returnCode;
			result.returnDesc = res.returnDesc;
			result.status = res.status;
		}
		
		thms = themes;
	}
	
}

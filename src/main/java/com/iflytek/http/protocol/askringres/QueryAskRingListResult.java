/*
 * Paged result for the ask-ring list; the constructor leaves mAskRingItems null, so a caller must
 * assign it before reading.
 */
package com.iflytek.http.protocol.askringres;

import com.iflytek.http.protocol.BasePageResult;

import java.util.ArrayList;

public class QueryAskRingListResult extends BasePageResult{
	private static final long serialVersionUID = -3007993495522741835L;
	
	public ArrayList mAskRingItems;	
	
	public QueryAskRingListResult(){
		super();
	}    
}

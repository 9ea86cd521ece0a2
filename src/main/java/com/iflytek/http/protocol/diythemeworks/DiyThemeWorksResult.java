/*
 * Paged result carrying mResItems, a raw list that the constructor leaves null for the caller to
 * fill in.
 */
package com.iflytek.http.protocol.diythemeworks;

import com.iflytek.http.protocol.BasePageResult;

import java.util.ArrayList;

public class DiyThemeWorksResult extends BasePageResult {
	 private static final long serialVersionUID = -2363019711485645730L;
	 public ArrayList mResItems;
	 
	 public DiyThemeWorksResult(){
	        super();
	    }
}

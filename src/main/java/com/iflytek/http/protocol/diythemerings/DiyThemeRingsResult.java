/*
 * Paged result carrying mRings, a raw list that the constructor leaves null for the caller to fill
 * in.
 */
package com.iflytek.http.protocol.diythemerings;

import com.iflytek.http.protocol.BasePageResult;

import java.util.ArrayList;

public class DiyThemeRingsResult extends BasePageResult {
	 private static final long serialVersionUID = -2363019711485645730L;
	 public ArrayList mRings;
	 
	 public DiyThemeRingsResult(){
	        super();
	    }
}

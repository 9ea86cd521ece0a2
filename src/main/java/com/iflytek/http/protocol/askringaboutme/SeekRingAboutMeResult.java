/*
 * Paged result that carries the user's asks in myAsks, a list the constructor creates empty so
 * callers can add to it at once.
 */
package com.iflytek.http.protocol.askringaboutme;

import com.iflytek.http.protocol.BasePageResult;

import java.util.ArrayList;

public class SeekRingAboutMeResult extends BasePageResult {	
    private static final long serialVersionUID = 1L;
    
    public ArrayList myAsks;

    public SeekRingAboutMeResult(){
    	myAsks=new ArrayList();
    }
}

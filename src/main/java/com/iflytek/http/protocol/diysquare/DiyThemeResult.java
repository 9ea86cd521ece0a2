/*
 * Paged result for theme lists; mDiyThemes stays null until a caller assigns it.
 */
package com.iflytek.http.protocol.diysquare;

import com.iflytek.http.protocol.BasePageResult;

import java.util.ArrayList;

public class DiyThemeResult extends BasePageResult {
    private static final long serialVersionUID = -2363019711485645730L;
    
    public ArrayList mDiyThemes;
    
    public DiyThemeResult(){
        super();
    }
}

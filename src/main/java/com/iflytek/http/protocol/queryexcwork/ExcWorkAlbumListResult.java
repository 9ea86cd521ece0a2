/*
 * Holds a list of album entries on top of the paged result base class and reports whether that
 * list has any items.
 */
package com.iflytek.http.protocol.queryexcwork;

import com.iflytek.http.protocol.BasePageResult;

import java.util.ArrayList;

public class ExcWorkAlbumListResult extends BasePageResult {

    private static final long serialVersionUID = 6699569655525293641L;
    public ArrayList mAlbumItems;
    
    /**
     * True both when the list was never assigned and when it has no elements.
     */
    public boolean isEmpty(){
        return mAlbumItems == null || mAlbumItems.size() <= 0;
    }

}

/*
 * Collects sound categories for a paged response; addItem appends in call order and
 * getCategoryList hands back the live list itself, not a copy.
 */
package com.iflytek.http.protocol.querysoundcategory;

import com.iflytek.http.protocol.BasePageResult;

import java.util.ArrayList;
import java.util.List;

public class QuerySoundCategoryResult extends BasePageResult {

    private static final long serialVersionUID = 1L;

    private List mSoundList = new ArrayList(); // 声音分类列表

    public void addItem(SoundCategory item) {
        mSoundList.add(item);
    }

    public List getCategoryList() {
        return mSoundList;
    }
    
}

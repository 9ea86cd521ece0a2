/*
 * Holds the background audio items from one paged query and appends later pages to them. merge
 * ignores a null result, one of another type, an empty one, or one whose page index is not above
 * this one. Otherwise the base class merges first and then the audio items are appended.
 */
package com.iflytek.http.protocol.querybackgroundmusicpage;

import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.http.protocol.querybackgroundmusics.Category$BgAudio;

import java.util.ArrayList;
import java.util.List;

public class QueryBackgroundmusicPageResult extends BasePageResult
{
	public List mAudioList = new ArrayList() ;
	
	public void addAudio(Category$BgAudio audio ){
		mAudioList.add(audio) ;
	}
	
	public List getAudioList(){
		return mAudioList ;
	}
	
	@Override
	public void merge(BasePageResult other) {
		if (other != null && other instanceof QueryBackgroundmusicPageResult) {
			QueryBackgroundmusicPageResult that = (QueryBackgroundmusicPageResult) other;

			// 如果没有数据，直接返回
			if (that.getAudioList().size() <= 0) {
				return;
			}
			// 页码号控制
			if (other.getPageIndex() > this.getPageIndex()) {
				super.merge(other);
				this.mAudioList.addAll(that.getAudioList());
			}
		}
	}
}

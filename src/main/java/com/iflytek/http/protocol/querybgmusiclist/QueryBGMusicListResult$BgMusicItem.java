/*
 * One entry from the background music list, with download and selection flags that callers set;
 * entries are matched by audio URL.
 */
package com.iflytek.http.protocol.querybgmusiclist;

import java.io.Serializable;

public class QueryBGMusicListResult$BgMusicItem implements Serializable
{
	private boolean mIsDownload;	//是否已经下载到本地
	private boolean mIsSelect;		//是否被选中
	public String mName; 		// 音频名称
	public String mAudioUrl;	// 音频下载地址
	public String mAudioUrl2;
	
	public boolean getDownload() {
		return mIsDownload;
	}
	
	public boolean getSelected() {
		return mIsSelect;
	}
	
	/**
	 * Only mAudioUrl is compared, ignoring case. A null URL on this item never matches, and a null
	 * URL on other compares unequal.
	 */
	public boolean isTheSame(QueryBGMusicListResult$BgMusicItem other) {
		if (other == null || mAudioUrl == null) {
			return false;
		}
		
		if (mAudioUrl.equalsIgnoreCase(other.mAudioUrl)) {
			return true;
		}
		
		return false;
	}
	
	public void setDownloaded(boolean isDown) {
		mIsDownload = isDown;
	}
	
	public void setSelected(boolean isSelect) {
		mIsSelect = isSelect;
	}
}

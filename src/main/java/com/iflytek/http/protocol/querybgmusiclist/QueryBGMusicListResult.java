/*
 * Cached result of the background music list query. Items are appended by addBgMusic, and
 * getBGMusicList returns the live list, so edits through it change this result.
 */
package com.iflytek.http.protocol.querybgmusiclist;

import com.iflytek.http.protocol.HasCacheResult;

import java.util.ArrayList;
import java.util.List;

public class QueryBGMusicListResult extends HasCacheResult
{
	private List mBGMusicList = new ArrayList() ;
	
	public void addBgMusic(QueryBGMusicListResult$BgMusicItem item){
		mBGMusicList.add(item) ;
	}
	
	public List getBGMusicList(){
		return mBGMusicList ;
	}
	
	public int getBGMusicListSize(){
		return mBGMusicList.size() ;
	}
}

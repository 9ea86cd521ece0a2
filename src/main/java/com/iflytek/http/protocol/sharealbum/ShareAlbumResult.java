/*
 * Carries a share URL and saves a server-sent share format in a permanent cache, under a key
 * picked by the source value.
 */
package com.iflytek.http.protocol.sharealbum;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.utility.StringUtils;

/**
 * 分享专辑返回结果
 */
public class ShareAlbumResult extends BaseResult {
	
	public String mShareUrl; // 分享地址
	
	/**
	 * Only sources "3" and "2" store anything; any other source, and a null or empty format,
	 * leaves the cache untouched.
	 */
	public void setShareFormat(String from, String format) {
		if ("3".equals(from)) {
			if (!StringUtils.isEmpty(format))
				CacheForEverHelper.putCache("album_share_format", format, -1, false);
		} else if ("2".equals(from)) {
			if (!StringUtils.isEmpty(format))
				CacheForEverHelper.putCache("suit_share_format", format, -1, false);
		}
	}
}

/*
 * Adds a typed list of FreeSendTheme entries to the paged result base class; the field stays null
 * until a list is assigned.
 */
package com.iflytek.http.protocol.queryfreesendskin;

import com.iflytek.http.protocol.BasePageResult;

import java.util.List;

public class FreeSendThemeResult extends BasePageResult{

	private static final long serialVersionUID = -7913342905268400873L;

	/*
	* 免费彩信换肤列表
	**/
	public List<FreeSendTheme> mFreeSendThemeList;
}

/*
 * Carries a paged answer list that starts empty, with paging fields inherited from BasePageResult.
 */
package com.iflytek.http.protocol.seekringdetail;

import com.iflytek.http.protocol.BasePageResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询推荐铃声结果
 */
public class QueryAnswersResult extends BasePageResult {

	private static final long serialVersionUID = 1;
	
	public List mAnswerInfos = new ArrayList(); // 回答列表
}

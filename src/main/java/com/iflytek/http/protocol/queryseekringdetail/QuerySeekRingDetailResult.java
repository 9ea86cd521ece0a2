/*
 * Carries one ask-ring detail page: the asked item, null until assigned, and an initially empty
 * answer list, alongside BasePageResult's paging fields.
 */
package com.iflytek.http.protocol.queryseekringdetail;

import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.http.protocol.askringres.QueryAskRingListResult$AskRingItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询求铃详情返回结果
 */
public class QuerySeekRingDetailResult extends BasePageResult {

	private static final long serialVersionUID = 7180757924731641684L;

	public QueryAskRingListResult$AskRingItem mAskRingItem; // 问题信息

	public List mAnswerInfos = new ArrayList(); // 回答列表
}

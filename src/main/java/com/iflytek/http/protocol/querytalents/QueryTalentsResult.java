/*
 * Carries a paged list of talents; unlike its sibling results, the list field starts null until
 * assigned.
 */
package com.iflytek.http.protocol.querytalents;

import com.iflytek.http.protocol.BasePageResult;

import java.util.List;

/**
 * 获取达人列表返回结果
 */
public class QueryTalentsResult extends BasePageResult {

	private static final long serialVersionUID = -6327827101055013709L;

	public List mTalentsList; // 达人列表
}

/*
 * Carries a friend-search response: the fields of BaseResult plus a public, initially empty,
 * untyped friend list.
 */
package com.iflytek.http.protocol.querysearchfrienduseclient;

import com.iflytek.http.protocol.BaseResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索客户端好友返回结果
 */
public class QuerySearchFriendUseClientResult extends BaseResult {
	private static final long serialVersionUID = 1;
	public List mFriendsList = new ArrayList();
}

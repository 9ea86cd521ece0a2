/*
 * Holds the accounts of one paged user-list query. Accounts are appended one at a time or in bulk,
 * and reading by index returns null when out of range. Results from later pages are merged in.
 */
package com.iflytek.http.protocol.queryenjoyuser;

import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.http.protocol.querydymlist.AccountInfo;

import java.util.ArrayList;
import java.util.List;

public class QueryEnjoyUserResult extends BasePageResult {	
	private static final long serialVersionUID = 1L;
	
	private List mAccountList = new ArrayList();
	
	public void addItem(AccountInfo account){
		mAccountList.add(account);
	}
	
	/**
	 * addAll throws NullPointerException when result is null.
	 */
	public void addAllItem(List result){
		mAccountList.addAll(result);
	}
	
	public AccountInfo getAccount(int index){
		if(index >= 0 && index < mAccountList.size()){
			return (AccountInfo) mAccountList.get(index);
		}
		
		return null;
	}
	
	public List getAccountList() {
		return mAccountList;
	}
	
	public int getAccountListSize() {
		return mAccountList.size();
	}
	
	public boolean isEmpty() {
		return mAccountList.isEmpty();
	}

	@Override
	public void merge(BasePageResult other) {
		if (other != null && other instanceof QueryEnjoyUserResult) {
			QueryEnjoyUserResult that = (QueryEnjoyUserResult) other;

			// 如果没有数据，直接返回
			if (that.getAccountListSize() <= 0) {
				return;
			}
			// 页码号控制
			if (other.getPageIndex() > this.getPageIndex()) {
				super.merge(other);
				List list = that.getAccountList();
				this.mAccountList.addAll(list);
			}
		}
	}
}

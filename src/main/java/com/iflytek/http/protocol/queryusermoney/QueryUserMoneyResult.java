package com.iflytek.http.protocol.queryusermoney;

import com.iflytek.http.protocol.BaseResult;

/**
 * A user's gold coins: the coins to spend and the frozen ones.
 */
public class QueryUserMoneyResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    public String mMoney;
    public String mFreezeMoney;

    public String getMoney() {
        return mMoney;
    }
}

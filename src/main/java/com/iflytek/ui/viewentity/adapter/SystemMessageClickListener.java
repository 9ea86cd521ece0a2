package com.iflytek.ui.viewentity.adapter;

import com.iflytek.http.protocol.querysyspushmsg.QuerySysPushMsgResult.BaiduSystemPushMessageWrapper;

/**
 * Told when a row of a PushMessageAdapter is tapped.
 */
public interface SystemMessageClickListener {
    void onClickSystemMessageItem(int position, BaiduSystemPushMessageWrapper message);
}

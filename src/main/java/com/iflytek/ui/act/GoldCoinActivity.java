package com.iflytek.ui.act;

import com.iflytek.ui.BasePH20Activity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.viewentity.BaseViewEntity;
import com.iflytek.ui.viewentity.GoldCoinEntity;

/**
 * The "我的金币" page: GoldCoinEntity, given the user's coins (extra "amount").
 */
public class GoldCoinActivity extends BasePH20Activity {

    @Override
    protected BaseViewEntity initViewEntity() {
        return new GoldCoinEntity(this, MyApplication.getInstance(), this, getIntent().getStringExtra("amount"));
    }
}

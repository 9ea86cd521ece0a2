package com.iflytek.ui;

import com.iflytek.ui.viewentity.BaseViewEntity;
import com.iflytek.ui.viewentity.KuRingRecommendEntity;

/**
 * The ring recommendations page (system messages), reached from the Mine tab.
 */
public class KuRingRecommendActivity extends BasePH20Activity {

    @Override
    protected BaseViewEntity initViewEntity() {
        return new KuRingRecommendEntity(this, MyApplication.getInstance(), this);
    }
}

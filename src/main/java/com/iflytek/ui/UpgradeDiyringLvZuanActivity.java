/*
 * Builds the DIY-ring upgrade page's view entity from this activity and the application object,
 * and the entity then drives the page.
 */
package com.iflytek.ui;

import com.iflytek.ui.viewentity.BaseViewEntity;
import com.iflytek.ui.viewentity.UpgradeDiyringLvzuanEntity;

/**
 * The DIY-ring (铃钻) page: UpgradeDiyringLvzuanEntity.
 */
public class UpgradeDiyringLvZuanActivity extends BasePH20Activity {

    @Override
    protected BaseViewEntity initViewEntity() {
        return new UpgradeDiyringLvzuanEntity(this, MyApplication.getInstance(), this);
    }
}

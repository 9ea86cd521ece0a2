/*
 * Gives the data-package and DIY-ring offer page its content by building its view entity from this
 * activity and the application object.
 */
package com.iflytek.ui;

import com.iflytek.ui.viewentity.BaseViewEntity;
import com.iflytek.ui.viewentity.OpenUnicomFreeFlowDiyRingViewEntity;

/**
 * The data-package and DIY-ring offer page: OpenUnicomFreeFlowDiyRingViewEntity.
 */
public class OpenUnicomFreeFlowDiyRingActivity extends BasePH20Activity {

    @Override
    protected BaseViewEntity initViewEntity() {
        return new OpenUnicomFreeFlowDiyRingViewEntity(this, MyApplication.getInstance(), this);
    }
}

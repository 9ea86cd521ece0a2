package com.iflytek.ui.viewentity;

import com.iflytek.control.dialog.ColorRingSettingListener;

class BaseBLIViewEntity$3$1 implements ColorRingSettingListener {
   final BaseBLIViewEntity$3 owner;

   BaseBLIViewEntity$3$1(BaseBLIViewEntity$3 owner) {
      this.owner = owner;
   }

   /**
    * Pressing OK in the ColorRingSettingDialog forwards to onClickSetOkBtn on the entity.
    */
   @Override
   public void onClickOk() {
      this.owner.entity.onClickSetOkBtn();
   }
}

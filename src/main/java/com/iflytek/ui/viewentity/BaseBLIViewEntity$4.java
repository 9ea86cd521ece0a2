package com.iflytek.ui.viewentity;

/**
 * Run on the UI thread when a colour-ring order finds no caller number: asks the user to bind one,
 * after which the order is made again (bindCallerSuccess).
 */
class BaseBLIViewEntity$4 implements Runnable {
   final BaseBLIViewEntity entity;

   BaseBLIViewEntity$4(BaseBLIViewEntity entity) {
      this.entity = entity;
   }

   @Override
   public void run() {
      this.entity.bindCallerAtSetColorring(BaseBLIViewEntity.CMD_SET_COLORRING);
   }
}

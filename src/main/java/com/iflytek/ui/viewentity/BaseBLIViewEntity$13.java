package com.iflytek.ui.viewentity;

/**
 * Shows the wait dialog while the phone's contacts are read (id 123; its timeout and cancel stop
 * the reading).
 */
class BaseBLIViewEntity$13 implements Runnable {
   final BaseBLIViewEntity entity;

   BaseBLIViewEntity$13(BaseBLIViewEntity entity) {
      this.entity = entity;
   }

   @Override
   public void run() {
      this.entity.showWaitDialog(0, true, 123);
   }
}

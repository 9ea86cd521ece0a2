package com.iflytek.ui.viewentity;

/**
 * Run on the UI thread when downloading a ring for a colour-ring order failed: shows the reason.
 */
class BaseBLIViewEntity$8 implements Runnable {
   final BaseBLIViewEntity entity;
   final String result;

   BaseBLIViewEntity$8(BaseBLIViewEntity entity, String result) {
      this.entity = entity;
      this.result = result;
   }

   @Override
   public void run() {
      this.entity.toast(this.result);
   }
}

package com.iflytek.ui.viewentity;

import com.iflytek.ringdiyclient.ringedit.R;

/**
 * Run on the UI thread when a colour-ring order failed: shows the server's text, or the network
 * tip when the server was not reached.
 */
class BaseBLIViewEntity$7 implements Runnable {
   final BaseBLIViewEntity entity;
   final String result;

   BaseBLIViewEntity$7(BaseBLIViewEntity entity, String result) {
      this.entity = entity;
      this.result = result;
   }

   @Override
   public void run() {
      if (this.result != null) {
         this.entity.toast(this.result);
      } else {
         this.entity.toast(R.string.network_exception_retry_later, "BaseBLIViewEntity::2");
      }
   }
}

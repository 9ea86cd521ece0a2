/*
 * Task that shows the city-not-supported dialog with the entity's context.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.control.dialog.CityNotSupportedDialog;

class BaseBLIViewEntity$14 implements Runnable {
   final BaseBLIViewEntity entity;

   BaseBLIViewEntity$14(BaseBLIViewEntity entity) {
      this.entity = entity;
   }

   @Override
   public void run() {
      (new CityNotSupportedDialog(this.entity.mContext)).show();
   }
}

/*
 * Cancel listener for the caller-binding dialog: only a successful outcome reaches the entity,
 * through bindCallerSuccess, while cancel, failure and caller changes do nothing.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.control.dialog.CancelListener;

class BaseBLIViewEntity$1 implements CancelListener {
   final BaseBLIViewEntity entity;

   BaseBLIViewEntity$1(BaseBLIViewEntity entity) {
      this.entity = entity;
   }

   public void onCallerChanged() {
   }

   @Override
   public void onCancel() {
   }

   @Override
   public void onFailed() {
   }

   @Override
   public void onSuccess() {
      this.entity.bindCallerSuccess();
   }
}

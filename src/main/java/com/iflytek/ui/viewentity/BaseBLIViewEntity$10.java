/*
 * Deferred task that opens the service-opening dialog for the entity's current work, passing the
 * entity as both listeners, and then records the condition and business type behind the request.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.ui.bussness.OpenServiceDialog;

class BaseBLIViewEntity$10 implements Runnable {
   final BaseBLIViewEntity entity;
   final int type;
   final String taskType;
   final int bussnessType;

   BaseBLIViewEntity$10(BaseBLIViewEntity entity, int type, String taskType, int bussnessType) {
      this.entity = entity;
      this.type = type;
      this.taskType = taskType;
      this.bussnessType = bussnessType;
   }

   @Override
   public void run() {
      OpenServiceDialog.a(this.entity.mContext, this.type, this.entity.mWorkId, this.entity.mWorkType, this.entity.mName, this.taskType, this.entity.mIsUnCheck, this.entity, this.entity);
      // Both fields are written after the dialog is created, so listeners reacting to the dialog
      // later see this request's values until they reset them.
      this.entity.mCondition = this.type;
      this.entity.mBLIType = this.bussnessType;
   }
}

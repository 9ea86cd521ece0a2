/*
 * Task that shows the dialog for an ended free-ring offer, with a listener that clears the pending
 * business state once the service is opened.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.control.dialog.FreeDiyRingEndedDialog;
import com.iflytek.http.protocol.takefreeusediyring.FreeTips;

class BaseBLIViewEntity$6 implements Runnable {
   final BaseBLIViewEntity entity;
   final FreeTips freeInfo;
   final String taskType;

   BaseBLIViewEntity$6(BaseBLIViewEntity entity, FreeTips freeInfo, String taskType) {
      this.entity = entity;
      this.freeInfo = freeInfo;
      this.taskType = taskType;
   }

   @Override
   public void run() {
      BaseBLIViewEntity$6$1 listener = new BaseBLIViewEntity$6$1(this);
      FreeDiyRingEndedDialog dialog = new FreeDiyRingEndedDialog(this.entity.mContext, this.freeInfo, listener);
      // The work details are given before show(): the entity's current work id, type, name and
      // unchecked flag, plus this task's task type.
      dialog.setWork(this.entity.mWorkId, this.entity.mWorkType, this.entity.mName, this.taskType, this.entity.mIsUnCheck);
      dialog.show();
   }
}

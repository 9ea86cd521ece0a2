/*
 * Task that shows the free-ring offer dialog for the entity, with a listener that keeps this
 * task's business type so it can register again or retry the colour ring after the user chooses.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.control.dialog.FreeDiyRingDialog;
import com.iflytek.http.protocol.takefreeusediyring.FreeTips;

class BaseBLIViewEntity$5 implements Runnable {
   final BaseBLIViewEntity entity;
   final int type;
   final FreeTips freeInfo;

   BaseBLIViewEntity$5(BaseBLIViewEntity entity, int type, FreeTips freeInfo) {
      this.entity = entity;
      this.type = type;
      this.freeInfo = freeInfo;
   }

   @Override
   public void run() {
      BaseBLIViewEntity$5$1 listener = new BaseBLIViewEntity$5$1(this);
      (new FreeDiyRingDialog(this.entity.mContext, this.freeInfo, listener)).show();
   }
}

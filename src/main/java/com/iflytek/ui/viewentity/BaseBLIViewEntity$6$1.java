/*
 * Listener for the free-ring-ended dialog: only a successful opening of the ring service matters,
 * and it clears the pending business type and condition to -1; the other outcomes are ignored.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.control.dialog.FreeDiyRingListener;

class BaseBLIViewEntity$6$1 implements FreeDiyRingListener {
   final BaseBLIViewEntity$6 owner;

   BaseBLIViewEntity$6$1(BaseBLIViewEntity$6 owner) {
      this.owner = owner;
   }

   @Override
   public void onGetFreeActivityLater(String message) {
   }

   @Override
   public void onGetFreeActivitySuccess(String message, String extra) {
   }

   @Override
   public void onGetFreeFailed(String message) {
   }

   @Override
   public void onOpenDiyringSuccess(String message) {
      this.owner.entity.mBLIType = -1;
      this.owner.entity.mCondition = -1;
   }
}

/*
 * Free-ring listener that reacts only to a successful claim of the free activity, by showing the
 * returned message in a notice dialog; the extra text and all other outcomes are ignored.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.control.dialog.FreeDiyRingListener;
import com.iflytek.control.dialog.NoticeDialog;

class BaseBLIViewEntity$15 implements FreeDiyRingListener {
   final BaseBLIViewEntity entity;

   BaseBLIViewEntity$15(BaseBLIViewEntity entity) {
      this.entity = entity;
   }

   @Override
   public void onGetFreeActivityLater(String message) {
   }

   @Override
   public void onGetFreeActivitySuccess(String message, String extra) {
      (new NoticeDialog(this.entity.mContext, message)).show();
   }

   @Override
   public void onGetFreeFailed(String message) {
   }

   @Override
   public void onOpenDiyringSuccess(String message) {
   }
}

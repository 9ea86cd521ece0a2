/*
 * Listener for the free-ring dialog opened in the colour-ring flow. Choosing to claim later
 * registers the business again with the stored type and the message. Both a successful and a
 * failed claim clear the pending business type and condition to -1. They then retry the
 * colour-ring setting from the work fields saved on the entity.
 */
package com.iflytek.ui.viewentity;

import android.widget.Toast;

import com.iflytek.control.dialog.FreeDiyRingListener;

class BaseBLIViewEntity$5$1 implements FreeDiyRingListener {
   final BaseBLIViewEntity$5 owner;

   BaseBLIViewEntity$5$1(BaseBLIViewEntity$5 owner) {
      this.owner = owner;
   }

   @Override
   public void onGetFreeActivityLater(String message) {
      // The type comes from the task that opened the dialog, so the registration repeats the same
      // business.
      this.owner.entity.registerBussness(this.owner.type, message, 1);
   }

   @Override
   public void onGetFreeActivitySuccess(String message, String extra) {
      // The fixed toast ignores both the message and the extra text.
      Toast.makeText(this.owner.entity.mContext, "成功领取", Toast.LENGTH_SHORT).show();
      // Both markers are cleared before the retry below, the same way as in the failure branch, so
      // success and failure leave the entity in the same state.
      this.owner.entity.mBLIType = -1;
      this.owner.entity.mCondition = -1;
      // The suit variant needs both a non-null mSetColorRingSuitRing and a true
      // mSetSuitOnlyColorring; otherwise the plain setColorRing is called with the same fields,
      // leaving out mSuitName.
      if(this.owner.entity.mSetColorRingSuitRing != null && this.owner.entity.mSetSuitOnlyColorring) {
         this.owner.entity.setColorRingWithDlg(this.owner.entity.mWorkId, this.owner.entity.mWorkType,
               this.owner.entity.mName, this.owner.entity.mIsUnCheck, this.owner.entity.mIsNormlCR, this.owner.entity.mCRFee,
               this.owner.entity.mCRDeadLine, this.owner.entity.mOperatorInfo, this.owner.entity.mSuitName, false, false);
      } else {
         this.owner.entity.setColorRing(this.owner.entity.mWorkId, this.owner.entity.mWorkType,
               this.owner.entity.mName, this.owner.entity.mIsUnCheck, this.owner.entity.mIsNormlCR, this.owner.entity.mCRFee,
               this.owner.entity.mCRDeadLine, this.owner.entity.mOperatorInfo, false, false);
      }
   }

   @Override
   public void onGetFreeFailed(String message) {
      // A failed claim still goes ahead with the colour-ring setting, just as a successful one
      // does apart from the toast.
      this.owner.entity.mBLIType = -1;
      this.owner.entity.mCondition = -1;
      if(this.owner.entity.mSetColorRingSuitRing != null && this.owner.entity.mSetSuitOnlyColorring) {
         this.owner.entity.setColorRingWithDlg(this.owner.entity.mWorkId, this.owner.entity.mWorkType,
               this.owner.entity.mName, this.owner.entity.mIsUnCheck, this.owner.entity.mIsNormlCR, this.owner.entity.mCRFee,
               this.owner.entity.mCRDeadLine, this.owner.entity.mOperatorInfo, this.owner.entity.mSuitName, false, false);
      } else {
         this.owner.entity.setColorRing(this.owner.entity.mWorkId, this.owner.entity.mWorkType,
               this.owner.entity.mName, this.owner.entity.mIsUnCheck, this.owner.entity.mIsNormlCR, this.owner.entity.mCRFee,
               this.owner.entity.mCRDeadLine, this.owner.entity.mOperatorInfo, false, false);
      }
   }

   @Override
   public void onOpenDiyringSuccess(String message) {
   }
}

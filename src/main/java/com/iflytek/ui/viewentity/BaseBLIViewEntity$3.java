package com.iflytek.ui.viewentity;

import com.iflytek.control.dialog.ColorRingSettingDialog;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.setcolorringbyidv3.ShareResult;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.bussness.ColorRingBusiness;

class BaseBLIViewEntity$3 implements Runnable {
   final BaseBLIViewEntity entity;
   final int type;
   final BaseResult result;

   BaseBLIViewEntity$3(BaseBLIViewEntity entity, int type, BaseResult result) {
      this.entity = entity;
      this.type = type;
      this.result = result;
   }

   @Override
   public void run() {
      // Type ColorRingBusiness.a requires the result to be a ShareResult, whose effect-time tips fill the dialog.
      // Type b_3 also marks the colour-ring tab new (setColorRingTip), c_3 only toasts, and other types do
      // nothing.
      if(this.type == ColorRingBusiness.a) {
         MyApplication.getInstance().setColorRingTip(true);
         ColorRingSettingDialog dialog = new ColorRingSettingDialog(this.entity.mContext, this.result.getReturnDesc(), ((ShareResult)this.result).mEffecttimetips, ((ShareResult)this.result).mEffecttime);
         BaseBLIViewEntity$3$1 listener = new BaseBLIViewEntity$3$1(this);
         dialog.setListener(listener);
         dialog.show();
      } else {
         if(this.type == ColorRingBusiness.b_3) {
            MyApplication.getInstance().setColorRingTip(true);
            this.entity.toast(this.result.getReturnDesc());
            return;
         }

         if(this.type == ColorRingBusiness.c_3) {
            this.entity.toast(this.result.getReturnDesc());
            return;
         }
      }

   }
}

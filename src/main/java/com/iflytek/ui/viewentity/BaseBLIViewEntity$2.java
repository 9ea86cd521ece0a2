/*
 * Phone-login listener: success calls onPhoneLoginSuccess on the entity, failure toasts the
 * server's description or a fixed login-failed message, and cancel and skip do nothing.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.control.dialog.PhoneLoginListener;
import com.iflytek.http.protocol.login.LoginResult;

class BaseBLIViewEntity$2 implements PhoneLoginListener {
   final BaseBLIViewEntity entity;

   BaseBLIViewEntity$2(BaseBLIViewEntity entity) {
      this.entity = entity;
   }

   @Override
   public void onCancel() {
   }

   @Override
   public void onFailed(LoginResult result) {
      String desc;
      if(result != null) {
         desc = result.getReturnDesc();
      } else {
         desc = null;
      }

      // The fixed message is used when the result is null or carries no description.
      if(desc != null) {
         this.entity.toast(desc);
      } else {
         this.entity.toast("登录失败");
      }
   }

   public void onSkip() {
   }

   @Override
   public void onSuccess() {
      this.entity.onPhoneLoginSuccess();
   }
}

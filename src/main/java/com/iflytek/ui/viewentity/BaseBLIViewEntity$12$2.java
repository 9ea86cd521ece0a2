/*
 * UI-thread task used when the phone-contact fetch returned nothing: it closes the wait dialog and
 * shows the no-contacts toast.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.ringdiyclient.ringedit.R;

class BaseBLIViewEntity$12$2 implements Runnable {
   final BaseBLIViewEntity$12 owner;

   BaseBLIViewEntity$12$2(BaseBLIViewEntity$12 owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      this.owner.entity.dismissWaitDialog();
      this.owner.entity.toast(R.string.no_contacts, "BaseBLIViewEntity::18");
   }
}

/*
 * UI-thread step that runs after phone contacts were turned into a friends list: it closes the
 * wait dialog, toasts the outcome and hands the list to onGetContactsSuccess.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.http.protocol.querydymlist.WeiboFriends;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.ui.data.RingContacts;

class BaseBLIViewEntity$12$1 implements Runnable {
   final BaseBLIViewEntity$12 owner;
   final WeiboFriends friends;

   BaseBLIViewEntity$12$1(BaseBLIViewEntity$12 owner, WeiboFriends friends) {
      this.owner = owner;
      this.friends = friends;
   }

   @Override
   public void run() {
      this.owner.entity.dismissWaitDialog();
      if(this.friends != null && this.friends.hasFdsList()) {
         RingContacts.getInstance();
         // The success toast appears only while RingContacts reports no earlier import for this
         // context.
         if(!RingContacts.isImported(this.owner.entity.mContext)) {
            this.owner.entity.toast(R.string.start_getcontacts_success, "BaseBLIViewEntity::16");
         }
      } else {
         this.owner.entity.toast(R.string.no_contacts, "BaseBLIViewEntity::17");
      }

      // This call runs even when the list has no friends, so onGetContactsSuccess must accept a
      // friends object without entries.
      this.owner.entity.onGetContactsSuccess(this.friends);
      this.owner.entity.mContactsFetcherHelper = null;
   }
}

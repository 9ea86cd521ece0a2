/*
 * Runs on the UI handler when the contact fetch for a contact ring ends: it clears the fetcher
 * reference and the wait dialog, then either stores the contacts and opens the special-ring screen
 * or reports that none were found.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.ui.data.RingContacts;
import com.iflytek.ui.helper.RingFolders;

import java.util.List;

class BaseBLIViewEntity$11$1$1 implements Runnable {
   final BaseBLIViewEntity$11$1 parent;
   final List list;

   BaseBLIViewEntity$11$1$1(BaseBLIViewEntity$11$1 parent, List list) {
      this.parent = parent;
      this.list = list;
   }

   @Override
   public void run() {
      this.parent.owner.entity.mContactsFetcherHelper = null;
      this.parent.owner.entity.dismissWaitDialog();
      // A null list and an empty list both take the toast branch, so the shared RingContacts list
      // is replaced only with a non-empty result.
      if (this.list != null && !this.list.isEmpty()) {
         String fileName = this.parent.item.getFileName();
         RingFolders.makeFolders();
         String path = RingFolders.downloadDir() + fileName;
         RingContacts.getInstance().contacts = this.list;
         this.parent.owner.entity.gotoSetSpecialActivity(fileName, path, this.list);
      } else {
         this.parent.owner.entity.toast("未获取到联系人");
      }

   }
}

/*
 * Fetch listener for the contact-ring path; it keeps the chosen WebMusicItem so the follow-up task
 * can build the file path, and only the full-contacts callback does anything.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.http.WebMusicItem;
import com.iflytek.utility.ContactFetchListener;

import java.util.List;

class BaseBLIViewEntity$11$1 implements ContactFetchListener {
   final BaseBLIViewEntity$11 owner;
   final WebMusicItem item;

   BaseBLIViewEntity$11$1(BaseBLIViewEntity$11 owner, WebMusicItem item) {
      this.owner = owner;
      this.item = item;
   }

   @Override
   public void onFetcherContactsComplete(List list) {
      // The list is not handled here but handed to the entity's UI handler inside the follow-up
      // task.
      this.owner.entity.mUIHandler.postEvent(new BaseBLIViewEntity$11$1$1(this, list));
   }

   @Override
   public void onFetcherSingleNubContactsComplete(List list) {
   }
}

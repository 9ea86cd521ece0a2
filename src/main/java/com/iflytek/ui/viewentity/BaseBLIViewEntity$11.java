/*
 * Menu listener for setting a friend's work as a ring. The alarm, phone and SMS choices all go
 * through setLocalRing with the codes "1", "0" and "2". The colour ring goes through setColorRing
 * with the info's unchecked flag. Contact and default rings work on the item's file in the
 * download folder, and the contact ring either reuses contacts already held by RingContacts or
 * starts a fetch whose listener continues the same path later.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.control.dialog.SetMyWorkPopupListener;
import com.iflytek.http.WebMusicItem;
import com.iflytek.http.protocol.querydymlist.FriendsDymInfo;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.ui.data.RingContacts;
import com.iflytek.ui.helper.RingFolders;
import com.iflytek.utility.RingtoneSetter;
import com.iflytek.utility.RingContactFetcher;

import java.io.File;
import java.util.List;

class BaseBLIViewEntity$11 implements SetMyWorkPopupListener {
   final BaseBLIViewEntity entity;
   final FriendsDymInfo info;

   BaseBLIViewEntity$11(BaseBLIViewEntity entity, FriendsDymInfo info) {
      this.entity = entity;
      this.info = info;
   }

   @Override
   public void onSetAlarmRing() {
      this.entity.setLocalRing("1", this.info);
   }

   @Override
   public void onSetColorRing() {
      this.entity.setColorRing(this.info, this.info.isUnCheck());
   }

   @Override
   public void onSetContactRing(WebMusicItem item) {
      // When contacts must be read, the wait dialog stays up until the fetch result is posted back
      // and the follow-up task dismisses it.
      if(!RingContacts.getInstance().needsRead()) {
         List contacts = RingContacts.getInstance().contacts;
         String fileName = item.getFileName();
         RingFolders.makeFolders();
         // The path is the download folder joined directly to the file name, so downloadDir() must
         // end with a separator for the path to be valid.
         String path = RingFolders.downloadDir() + fileName;
         this.entity.gotoSetSpecialActivity(fileName, path, contacts);
      } else {
         // contacts are not loaded yet: read them first, then continue
         this.entity.mContactsFetcherHelper = new RingContactFetcher();
         this.entity.mContactsFetcherHelper.fetchPerContact(this.entity.mContext, true, new BaseBLIViewEntity$11$1(this, item));
         this.entity.toast("正在读取通讯录");
         this.entity.showWaitDialog(-1, true, -100);
      }
   }

   @Override
   public void onSetDefaultRing(WebMusicItem item) {
      // A null item does nothing. The ring is set only when the file already exists under RingFolders.c().
      // The window is closed in either case.
      if(item != null) {
         String name = item.getFileName();
         RingFolders.makeFolders();
         String path = RingFolders.downloadDir() + name;
         File file = new File(path);
         if(file.exists()) {
            // 46 is the character '.', and the name is cut at its last dot to give the ringtone
            // title, so "song.mp3" becomes "song".
            int dotIndex = name.lastIndexOf(46);
            // A dot at index 0 is ignored, so a name like ".mp3" keeps its full text and does not
            // become an empty title.
            if(dotIndex > 0) {
               name = name.substring(0, dotIndex);
            }

            if(RingtoneSetter.setRingtone(this.entity.mContext, file.getAbsolutePath(), name)) {
               this.entity.toast(R.string.set_ringring_success, "BaseBLIViewEntity::12");
            } else {
               this.entity.toast(R.string.set_ringring_failed, "BaseBLIViewEntity::13");
            }
         }

         // The window is also dismissed when the file was missing, and in that case no toast is
         // shown.
         if(this.entity.mSetMyWorkWindow != null) {
            this.entity.mSetMyWorkWindow.dismiss();
         }
      }

   }

   @Override
   public void onSetPhoneRing() {
      this.entity.setLocalRing("0", this.info);
   }

   @Override
   public void onSetSmsRing() {
      this.entity.setLocalRing("2", this.info);
   }
}

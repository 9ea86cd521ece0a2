/*
 * Turns a single-number contact fetch into a WeiboFriends list of mobile numbers and caches it
 * under "list_type_phonefds" when any entry qualified. It then posts the outcome to the activity's
 * UI thread. Whatever the result, the import is then marked done for the context.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.cache.RingActionCache;
import com.iflytek.http.protocol.querydymlist.WeiboFriends;
import com.iflytek.http.protocol.querydymlist.WeiboFriends$WeiboFriend;
import com.iflytek.utility.SingleNumContactInfo;
import com.iflytek.utility.ContactFetchListener;

import java.util.Iterator;
import java.util.List;

class BaseBLIViewEntity$12 implements ContactFetchListener {
   final BaseBLIViewEntity entity;

   BaseBLIViewEntity$12(BaseBLIViewEntity entity) {
      this.entity = entity;
   }

   @Override
   public void onFetcherContactsComplete(List list) {
   }

   @Override
   public void onFetcherSingleNubContactsComplete(List list) {
      if(list != null && list.size() > 0) {
         WeiboFriends friends = new WeiboFriends();
         Iterator iterator = list.iterator();

         // The loop ends only through the exhausted-iterator branch below.
         while(true) {
            if(!iterator.hasNext()) {
               // The account type and cache are set only if at least one number qualified; a fully
               // filtered list still reaches the UI task, which then shows the no-contacts toast.
               if(friends.hasFdsList()) {
                  friends.setAccType("1");
                  RingActionCache.keep(friends, "list_type_phonefds");
               }

               this.entity.mActivity.runOnUiThread(new BaseBLIViewEntity$12$1(this, friends));
               break;
            }

            SingleNumContactInfo info = (SingleNumContactInfo)iterator.next();
            // only 11-digit numbers that do not start with 0
            if(!info.getPhoneNumber().startsWith("0") && info.getPhoneNumber().length() == 11) {
               // For example, an 11-digit number such as "13800000000" is kept with the contact
               // name as its nickname, while "01012345678" or a 10-digit number is skipped.
               WeiboFriends$WeiboFriend friend = new WeiboFriends$WeiboFriend();
               friend.setAccount(info.getPhoneNumber());
               friend.setNickName(info.getContactName());
               friends.addFriends(friend);
            }
         }
      } else {
         this.entity.mActivity.runOnUiThread(new BaseBLIViewEntity$12$2(this));
      }

      // setImported runs for empty and non-empty results alike, after the UI task has been handed
      // to runOnUiThread.
      com.iflytek.ui.data.RingContacts.getInstance();
      com.iflytek.ui.data.RingContacts.setImported(this.entity.mContext);
   }
}

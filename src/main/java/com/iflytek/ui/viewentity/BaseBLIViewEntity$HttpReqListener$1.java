/*
 * UI task that sends an HTTP result by request type id to the matching handler on the entity.
 * Successful results of types 133 to 136 and 145 close the wait dialog before their handler runs.
 * Type 120 goes to the ring-list handler without touching the dialog. Failed results of those five
 * types only close the dialog.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.queryringreslist.QueryRingResListResult;
import com.iflytek.http.protocol.setcolorringbyidv3.ShareResult;

class BaseBLIViewEntity$HttpReqListener$1 implements Runnable {
   final BaseBLIViewEntity$HttpReqListener listener;
   final BaseResult result;
   final int requestTypeId;

   BaseBLIViewEntity$HttpReqListener$1(BaseBLIViewEntity$HttpReqListener listener, BaseResult result, int requestTypeId) {
      this.listener = listener;
      this.result = result;
      this.requestTypeId = requestTypeId;
   }

   @Override
   public void run() {
      // The result must be non-null, because it is read here before any dispatch.
      if(this.result.requestSuccess()) {
         switch(this.requestTypeId) {
         // Each case casts the result to the class its handler takes, so a result whose class
         // differs from the one expected for that id fails with a ClassCastException.
         case 120:
            this.listener.entity.onRingResListResult((QueryRingResListResult)this.result);
            return;
         case 133:
            this.listener.entity.dismissWaitDialog();
            this.listener.entity.onLikeOrUnLikeOK((ShareResult)this.result);
            return;
         case 134:
            this.listener.entity.dismissWaitDialog();
            this.listener.entity.onAddCommentOK();
            return;
         case 135:
            this.listener.entity.dismissWaitDialog();
            this.listener.entity.onShareOK((ShareResult)this.result);
            return;
         case 136:
            this.listener.entity.dismissWaitDialog();
            this.listener.entity.onDynShareUrlGet((ShareResult)this.result);
            return;
         case 145:
            this.listener.entity.dismissWaitDialog();
            this.listener.entity.onEnjoyOrUnEnjoyPerson(this.result);
            return;
         default:
         }
      } else {
         // Failures of type 120 and of unknown ids do nothing, and unknown ids with a successful
         // result are dropped too.
         switch(this.requestTypeId) {
         case 133:
         case 134:
         case 135:
         case 136:
         case 145:
            this.listener.entity.dismissWaitDialog();
            return;
         default:
         }
      }
   }
}

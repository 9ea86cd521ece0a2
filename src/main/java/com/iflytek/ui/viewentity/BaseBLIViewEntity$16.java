/*
 * Volley response handler for the entity: it first closes the wait dialog, reports network errors
 * and server failures by toast, and sends successful results by request type to the colour-ring
 * save handler or the ring-status query handler.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.queryuserringstatusv5.QueryUserRingStatusResultV5;
import com.iflytek.http.protocol.VolleyRequest.OnVolleyResponse;
import com.iflytek.http.protocol.savework.SaveWorkResult;
import com.iflytek.ringdiyclient.ringedit.R;

class BaseBLIViewEntity$16 implements OnVolleyResponse {
   final BaseBLIViewEntity entity;

   BaseBLIViewEntity$16(BaseBLIViewEntity entity) {
      this.entity = entity;
   }

   @Override
   public void onVolleyResponse(BaseResult result, int requestType, boolean error) {
      this.entity.dismissWaitDialog();
      // A null result counts as a network error even when the error flag is false.
      if(error || result == null) {
         this.entity.toast(R.string.network_exception_retry_later);
      } else {
         if(result.requestSuccess()) {
            // Type 229 results are cast to SaveWorkResult and type 234 results to
            // QueryUserRingStatusResultV5; any other successful type is dropped without notice.
            switch(requestType) {
            case 229:
               this.entity.dismissWaitDialog();
               this.entity.onSetColorRingComplte((SaveWorkResult)result);
               return;
            case 234:
               this.entity.onQueryRingstatusComplte((QueryUserRingStatusResultV5)result);
               return;
            default:
            }
         } else {
            this.entity.toast(result.getReturnDesc());
         }
      }

   }
}

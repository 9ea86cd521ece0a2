package com.iflytek.ui.viewentity;

import com.iflytek.http.WebMusicItem;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.utility.DownloadUtil;
import com.iflytek.utility.UrlFileExtension;
import com.iflytek.utility.NetworkTypeInfo;

class BaseBLIViewEntity$9 implements Runnable {
   final BaseBLIViewEntity entity;
   final String url;

   BaseBLIViewEntity$9(BaseBLIViewEntity entity, String url) {
      this.entity = entity;
      this.url = url;
   }

   @Override
   public void run() {
      // Checks run in order. A -1 from o.a(...).a() gets the network toast, and a null or blank
      // url gets the failure toast. If DownloadUtil.canDownload is false, nothing happens.
      if(-1 == NetworkTypeInfo.of(this.entity.mContext).getType()) {
         this.entity.toast(R.string.network_exception_retry_later, "BaseBLIViewEntity::8");
      } else if(this.url != null && !"".equals(this.url.trim())) {
         if(DownloadUtil.canDownload(this.entity.mContext)) {
            boolean isPhoneType = false;
            if("0".equals(this.entity.mSetType)) {
               isPhoneType = true;
            }

            // An existing helper is reconfigured with the current type, window and set type rather
            // than recreated.
            if(this.entity.mDownloadHelper == null) {
               this.entity.createDownloadHelper(isPhoneType);
            } else {
               this.entity.mDownloadHelper.setSetRing(isPhoneType);
               this.entity.mDownloadHelper.setPopup(this.entity.mSetMyWorkWindow);
               this.entity.mDownloadHelper.setSetType(this.entity.mSetType);
            }

            // Joins the ring name, the app name and UrlFileExtension.of(url) with underscores, for example
            // "MyRing_AppName_" followed by UrlFileExtension.of(url).
            String fileName = this.entity.mLocalRingName + "_" + this.entity.mContext.getString(R.string.app_name) + "_" + UrlFileExtension.of(this.url);
            WebMusicItem item = new WebMusicItem();
            item.setFileDownloadUrl(this.url);
            item.setFileName(fileName);
            this.entity.mDownloadHelper.download(item);
         }
      } else {
         this.entity.toast("设置失败，请稍后再试");
      }

   }
}

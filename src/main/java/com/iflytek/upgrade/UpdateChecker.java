package com.iflytek.upgrade;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.iflytek.control.dialog.CustomAskDialog;
import com.iflytek.http.FolderDownload;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestSender;
import com.iflytek.http.protocol.HttpResponseListener;
import com.iflytek.http.protocol.update.CheckVersionResult;
import com.iflytek.http.protocol.updateclient.UpdateClientRequest;
import com.iflytek.ui.helper.CacheManager;
import com.iflytek.voiceshow.R;

import java.io.File;

/**
 * Checks for a newer client and offers it. a() asks the server (UpdateClientRequest); when it
 * answers with a newer version, a dialog offers to download and install it, and a forced update
 * (b()) leaves only updating or quitting. A check the user asked for (a(false)) says so when the
 * client is up to date. The listener hears the install, a cancel and a failed download.
 */
public class UpdateChecker implements HttpResponseListener {

    /** Told what became of an offered update; called on the UI thread. */
    public abstract static class UpdateListener {
        public abstract void onInstallApk();

        /** The user declined the update; after a forced one the app should close. */
        public abstract void onCancelUpdate();

        public void onClickUnRemind() {
        }

        public abstract void onDownloadFailEvent();
    }

    private final Activity mActivity;
    private final String mApkName;
    private final String mUpdateVersion;
    private final String mTitle;
    private boolean mAuto = true;
    private boolean mForce;
    private UpdateListener mListener;

    /**
     * apkName names the downloaded file; updateVersion is the newest version the config named,
     * shown when the answer names none; from says where the check starts (3: the Mine page).
     */
    public UpdateChecker(Activity activity, String apkName, String updateVersion, int from, String title) {
        mActivity = activity;
        mApkName = apkName;
        mUpdateVersion = updateVersion;
        mTitle = title;
    }

    /** auto false: the user asked, so "up to date" and network errors are told too. */
    public void setAuto(boolean auto) {
        mAuto = auto;
    }

    /** Starts the check. */
    public void check() {
        HttpRequestSender.send(new UpdateClientRequest(mActivity.getString(R.string.downfrom)), this, null, mActivity);
    }

    public void setListener(UpdateListener listener) {
        mListener = listener;
    }

    /** True when the offered update is forced. */
    public boolean isForce() {
        return mForce;
    }

    @Override
    public void onHttpRequestCompleted(final BaseResult result, int requestTypeId) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CheckVersionResult check = result instanceof CheckVersionResult ? (CheckVersionResult) result : null;
                if (check != null && check.requestSuccess() && check.hasUpdate()) {
                    offer(check);
                } else if (!mAuto) {
                    toast(check != null && check.requestSuccess() ? R.string.update_latest
                            : R.string.network_exception_retry_later);
                }
            }
        });
    }

    @Override
    public void onHttpRequestError(int errorCode, int requestTypeId, String message) {
        if (!mAuto) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    toast(R.string.network_exception_retry_later);
                }
            });
        }
    }

    private void offer(final CheckVersionResult check) {
        mForce = check.isForceUpdate();
        String version = check.mVersion != null ? check.mVersion : mUpdateVersion;
        String msg = mActivity.getString(R.string.update_found, version)
                + (check.mUpdateInfo != null ? "\n" + check.mUpdateInfo : "");
        CustomAskDialog dialog = new CustomAskDialog(mActivity, mTitle, msg, mActivity.getString(R.string.update_now),
                mActivity.getString(mForce ? R.string.update_exit : R.string.update_later), false);
        dialog.setListener(new CustomAskDialog.OnAskDlgListener() {
            @Override
            public void onClickOk() {
                download(check.mDownloadUrl);
            }

            @Override
            public void onClickCancel() {
                if (mListener != null) {
                    mListener.onCancelUpdate();
                }
            }
        });
        dialog.show();
    }

    /** Downloads the APK into the download folder and hands it to the installer. */
    private void download(String url) {
        toast(R.string.update_downloading);
        new FolderDownload() {
            @Override
            public void onDownloadCompleted() {
                done(true);
            }

            @Override
            protected void onFailed() {
                done(false);
            }
        }.start(mActivity, url, mApkName);
    }

    private void done(final boolean ok) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.setDataAndType(Uri.fromFile(new File(CacheManager.getDownloadDir(), mApkName)),
                            "application/vnd.android.package-archive");
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mActivity.startActivity(install);
                } else {
                    toast(R.string.update_download_failed);
                }
                if (mListener != null) {
                    if (ok) {
                        mListener.onInstallApk();
                    } else {
                        mListener.onDownloadFailEvent();
                    }
                }
            }
        });
    }

    private void toast(int resId) {
        Toast.makeText(mActivity, resId, Toast.LENGTH_SHORT).show();
    }
}

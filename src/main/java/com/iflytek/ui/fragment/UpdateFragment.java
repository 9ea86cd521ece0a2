/*
 * Offers two entries on one screen: one opens a promotion dialog for the full version and reports
 * a statistics event, and the other runs a manual update check. If the user cancels a forced
 * update, the host activity is finished and a flag is set on HomeTabFragmentActivity.
 */
package com.iflytek.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.bli.ProtocolParams;
import com.iflytek.control.dialog.ConductDialog;
import com.iflytek.http.protocol.queryimports.AppImport;
import com.iflytek.ui.HomeTabFragmentActivity;
import com.iflytek.ui.SessionManager;
import com.iflytek.ui.helper.StatReporter;
import com.iflytek.upgrade.UpdateChecker;
import com.iflytek.voiceshow.R;

/**
 * 检查更新与升级到完整版入口Fragment
 */
public class UpdateFragment extends BaseFragment implements View.OnClickListener {

    private View mUpdateComplete, mUpdateNew;
    /** 升级到完整版页面 */
    private ConductDialog mConductDlg;
    
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.conduct_update_layout, null);
        initView(view);
        return view;
    }


    /**
     * 初始化界面
     */
    private void initView(View view) {
        mUpdateComplete = view.findViewById(R.id.conduct_update);// 升级至完整版
        mUpdateNew = view.findViewById(R.id.update_self);//检查更新
        mUpdateComplete.setOnClickListener(this);
        mUpdateNew.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The IDs come from the layout inflated in createView; clicks from any other view fall
        // through to default and are ignored.
        switch (v.getId()) {
        case R.id.conduct_update:
            showConductDialog(AppImport.getCurAppImport(AppImport.IMPORT_TYPE_CHECK_UPDATE));
            break;
            case R.id.update_self://检查更新
                checkUpdate();
                break;
            default:
                break;
        }
    }

    /**
     * 显示完整版推广弹窗
     */
    private void showConductDialog(AppImport appImport) {

        if (mConductDlg != null) {
            mConductDlg = null;
        }
        // Style 3 uses the full-screen dialog theme; any other style value is passed to the
        // dialog's own constructor.
        int popWindowStyle = appImport.getPopWindowStyle();

        if (popWindowStyle != 3) {
            mConductDlg = new ConductDialog(mActivity, appImport, popWindowStyle);
        } else {
            mConductDlg = new ConductDialog(mActivity, R.style.Dialog_Fullscreen, appImport);
        }

        // Not cancelable, so the back key cannot dismiss the dialog; the location string ties its
        // actions to this entry.
        mConductDlg.setCancelable(false);
        mConductDlg.setLoc("我的|检查更新|升级到完整版本");
        mConductDlg.show();
        // Reports event id 440 under the same location string used for the dialog.
        analyseEvt("440");
    }

    private void checkUpdate() {
        final UpdateChecker update = new UpdateChecker(mActivity, getString(R.string.apk_name),
                SessionManager.getInstance().getConfigInfo().getUpdateVersion(), 3,
                "检查更新");
        // Marked as a non-automatic check, since the user started it from this screen.
        update.setAuto(false);
        update.check();
        update.setListener(new UpdateChecker.UpdateListener() {
            @Override
            public void onInstallApk() {
            }

            @Override
            public void onCancelUpdate() {
                // Cancelling a forced update is not allowed to leave the app running: the exit
                // flag is set and the activity finished.
                if (update.isForce()) {
                    HomeTabFragmentActivity.exitAfterUpdate = true;
                    mActivity.finish();
                }
            }

            @Override
            public void onClickUnRemind() {
                super.onClickUnRemind();
            }

            @Override
            public void onDownloadFailEvent() {

            }

        });
    }
    /**
     * 统计入口
     */
    private void analyseEvt(String id) {
        // Only the event id varies; the location string is passed in both label slots, and every
        // other argument is null or zero.
        StatReporter.getInstance().reportEvent("我的|检查更新|升级到完整版本", (String) null, "我的|检查更新|升级到完整版本", (String) null, (String) null, (String) null, id, 0, (ProtocolParams) null);
    }
}

package com.iflytek.ui.create;

import android.view.KeyEvent;

import com.iflytek.control.dialog.ConfirmDialog;
import com.iflytek.control.dialog.DialogClickListener;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.ui.create.runnable.BaseTask;
import com.iflytek.ui.create.runnable.FileCopyTask;
import com.iflytek.ui.fragment.BaseFragment;

import activity.iflytek.com.commonlib.util.TaskExecutor;

/**
 * Base of the create screen's pages (CreateWorkActivity): a page may hold a work not saved yet;
 * leaving the screen then asks first. Record and local pages save their file into the output
 * folder with FileCopyTask.
 */
public abstract class CreateWorkBaseFragment extends BaseFragment {

    /** True while the page holds a work not saved yet. */
    public abstract boolean needSaveData();

    /** Drops the unsaved work. */
    public abstract void resetData();

    /** Asks before leaving when there is an unsaved work; true when it asks. */
    public boolean showExitDialog() {
        if (!needSaveData()) {
            return false;
        }
        ConfirmDialog dialog = new ConfirmDialog(mActivity, getString(R.string.create_work_exit_tip), null, "确定", null);
        dialog.setOnConfirmListener(new DialogClickListener() {
            @Override
            public void onClickOk() {
                mActivity.finish();
            }

            @Override
            public void onClickCancel() {
            }
        });
        dialog.show();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && showExitDialog();
    }

    /** Copies the made file into the output folder as name + extension, then tells the screen. */
    protected void saveFile(String path, String name, String extension) {
        TaskExecutor.execute(new FileCopyTask(path, name, extension, new BaseTask.Callback() {
            @Override
            public void onTaskSuccess(BaseTask task) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        resetData();
                        ((CreateWorkActivity) mActivity).onWorkSaveSucess(0);
                    }
                });
            }

            @Override
            public void onTaskError(BaseTask task, final int errorCode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toast(errorCode == -3 ? R.string.sd_no_storage_tips : R.string.create_work_save_failed);
                    }
                });
            }
        }));
    }
}

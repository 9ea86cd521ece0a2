package com.iflytek.ui.create.runnable;

/**
 * A file task of the create pages, run on a worker thread: it works from srcPath to destPath and
 * tells its Callback how it ended. taskType names the kind of task.
 */
public abstract class BaseTask implements Runnable {

    /** Told on the task's thread when a task ends. */
    public interface Callback {
        void onTaskSuccess(BaseTask task);

        /** errorCode: -1 failed, -3 the disk is full. */
        void onTaskError(BaseTask task, int errorCode);
    }

    protected String srcPath;
    protected String destPath;
    protected int taskType;
    private final Callback mCallback;

    public BaseTask(String srcPath, String destPath, Callback callback) {
        this.srcPath = srcPath;
        this.destPath = destPath;
        mCallback = callback;
    }

    protected void notifySuccess() {
        if (mCallback != null) {
            mCallback.onTaskSuccess(this);
        }
    }

    protected void notifyError(int errorCode) {
        if (mCallback != null) {
            mCallback.onTaskError(this, errorCode);
        }
    }
}

/*
 * Writes one configuration XML document to storage as a Runnable. The constructor records the ID,
 * the file name and the writer that produces the XML. When FileManager reports external saving
 * with a non-empty directory, it also builds a second path there. run calls saveTask, which asks
 * the writer for XML, stores it as-is in the app's private files and, if the second path was set,
 * stores an encoded copy at that path.
 */
package com.iflytek.http.protocol.loadconfig;

import android.content.Context;

import com.iflytek.bli.ConfigEncoder;
import com.iflytek.common.utils.FileManager;
import com.iflytek.common.utils.IoUtil;
import com.iflytek.ui.MyApplication;
import com.iflytek.utility.AsyncWriterThreadPoll;
import com.iflytek.utility.LogUtil;
import com.iflytek.utility.StringUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;

/**
 * Description: 保存配置task.
 */
public class SaveConfigTask implements Serializable, Runnable {
    public static final String TAG = "SaveConfigTaskThread";
    private static final long serialVersionUID = 1L;

    /**
     * 是否保存到扩展卡.
     */
    public boolean mIsExternDisk;
    public int mID;       // 要保存的缓存ID
    public String mFileName;  //保存的文件名
    public AsyncWriterThreadPoll.XmlWriter mXmlWriter; //数据保存实现类
    public String mSdPath;//文件保存的路径

    /**
     * 构造函数.
     *
     * @param id     开启的线程ID
     * @param fName  保存的文件名称
     * @param writer 数据保存回调
     */
    public SaveConfigTask(int id, String fName, AsyncWriterThreadPoll.XmlWriter writer) {
        this.mID = id;

        this.mFileName = fName;

        this.mXmlWriter = writer;
        //设置了保存到扩展卡
        FileManager fm = FileManager.getInstance();
        if (fm.isSaveToExternal()) {
            //获取文件保存的路径
            String savePath = fm.getSaveDir();
            // An empty directory leaves mSdPath null, so saveTask skips the external copy.
            if (StringUtil.isEmpty(savePath)) {
                return;
            }
            // The directory and file name are joined without adding a separator, so the directory
            // string supplies its own trailing one.
            mSdPath = savePath + mFileName;
        }
    }

    @Override
    public final void run() {
        try {
            // Any exception, including IOException from the writes, is printed and not rethrown.
            saveTask();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Save task.
     *
     * @throws IOException Signals that an I/O exception has occurred.
     */
    public final void saveTask() throws IOException {
        // The writer is asked for XML before the context check, so toXML runs even when nothing
        // ends up saved.
        String xml = null;
        //向子类获取xml
        xml = mXmlWriter.toXML();

        Context context = MyApplication.getContext();
        // Without an application context nothing is written; only the ID is logged.
        if (context == null) {
            LogUtil.log(TAG, "保存失败, ID=" + mID);
            return;
        }

        // A null result from the writer saves nothing and leaves existing files as they were.
        if (null != xml) {
            // MODE_PRIVATE replaces any earlier private file with this name; getBytes uses the
            // platform default charset.
            FileOutputStream outputStream = context.openFileOutput(mFileName, Context.MODE_PRIVATE);
            IoUtil.write(outputStream, xml.getBytes());
            IoUtil.close(outputStream);
            // 仅在扩展卡路径可用时写入编码后的副本
            if (mSdPath != null) {
                // The external file receives ConfigEncoder's encoding of the bytes rather than the
                // raw XML, replacing any file already at that path.
                FileOutputStream outputStream2 = new FileOutputStream(mSdPath);
                IoUtil.write(outputStream2, ConfigEncoder.encode(xml
                        .getBytes()).getBytes());
                IoUtil.close(outputStream2);
            }
        }
    }
}

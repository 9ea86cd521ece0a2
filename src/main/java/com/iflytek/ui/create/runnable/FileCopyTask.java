/*
 * Copies a source file into the app's output directory as name plus extension, picking a numbered
 * name when that target is taken. It reports the outcome through BaseTask's success or error
 * callbacks. The constructor fixes the first candidate destination and the task type; run checks
 * both paths, finds a free name, then copies.
 */
package com.iflytek.ui.create.runnable;

import com.iflytek.common.utils.FileManager;
import com.iflytek.common.utils.IoUtil;
import com.iflytek.common.utils.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FileCopyTask extends BaseTask {

	//文件名，拷贝文件的时候要用
	private String name;
	//扩展名
	private String extension;

	public FileCopyTask(String fromPath, String fileName, String extension, Callback callback) {
		super(fromPath, null, callback);
		this.name = fileName;
		this.extension = extension;
		//生产输出路径
		String parent = FileManager.getInstance().getOutputDir();
		FileManager.ensureDir(parent);
		destPath = parent + name + extension;

		taskType = 9;
	}

	@Override
	public void run() {

		if (StringUtil.isEmpty(srcPath) || StringUtil.isEmpty(destPath)) {
			notifyError(-1);
			return;
		}
				
		File file1 = new File(destPath);
		//重新生成文件名，防止覆盖已有文件
		int index = 1;
		// A directory or a non-empty file counts as taken, so an empty file already at the path is
		// overwritten. Example: if a.mp3 is taken, the loop tries a_1.mp3, then a_2.mp3, until one
		// is free.
		while(file1.isDirectory() || file1.exists() && file1.length() > 0){
			destPath = FileManager.getInstance().getOutputDir() + name + "_" + (index ++) + extension;
			file1 = new File(destPath);
		}
		
		copyFile(new File(srcPath), file1);
	}
	
	private void copyFile(File inputFile, File outputFile){
		FileInputStream from = null;
		FileOutputStream to = null;
		
		FileChannel fc = null;
		FileChannel tc = null;
		
		try {
			
			from = new FileInputStream(inputFile);
			to = new FileOutputStream(outputFile);
			
			fc = from.getChannel();
			tc = to.getChannel();
			long size = fc.size();
			long pos = 0L;
			while (pos < size) {
				// transferTo may move fewer bytes than asked, so the copy continues from the
				// current position; a non-positive count ends the loop instead of spinning.
				long n = fc.transferTo(pos, size - pos, tc);
				if (n <= 0) {
					break;
				}
				pos += n;
			}
			
			notifySuccess();
			
		} catch (IOException e) {
			// Error -3 is reported only when the IOException message equals "No space left on
			// device", ignoring case; every other I/O failure gives -1.
			if ("No space left on device".equalsIgnoreCase(e.getMessage())) {
				notifyError(-3);

			} else {
				notifyError(-1);
			}
			e.printStackTrace();
		} finally {

			IoUtil.close(from);
			IoUtil.close(to);
			IoUtil.close(fc);
			IoUtil.close(tc);
		}
	}
}

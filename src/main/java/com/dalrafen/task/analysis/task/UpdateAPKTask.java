/*
 * Downloads an APK described by a DownInfo and asks for it to be installed. call runs the download
 * through DownLoadFile, which reports progress back through Listen to the update screen. If the
 * download succeeded and the file exists, an install broadcast carrying its absolute path is sent.
 */
package com.dalrafen.task.analysis.task;

import android.content.Intent;
import android.util.Log;

import com.talrevan.EbApplication;
import com.talrevan.UpdateUI;
import com.dalrafen.struct.DownInfo;
import com.dalrafen.task.ITaskAnalysis.IListen;

import java.io.File;

public class UpdateAPKTask extends BaseTask implements IListen {

	DownInfo info;

	DownLoadFile loadFile;

	public UpdateAPKTask(DownInfo info) {
		this.info = info;
		loadFile = new DownLoadFile();
	}

	@Override
	public void cancel() {

	}

	@Override
	public String getTaskId() {

		return info.getTaskId();
	}

	@Override
	public boolean Listen(Object object) {
		DownInfo info = (DownInfo) object;
		UpdateUI.getInstance().setUpdateProgress(info);
		return true;
	}

	@Override
	public Boolean call() {
		// The returned DownInfo replaces the stored one, so later steps read its result.
		info = loadFile.Download(info, this);
		if (info.isSuccess()) {
			File file = new File(info.getLocalUri(), info.getFileName());
			if (file.exists()) {
				Intent startIntent = new Intent(
						"com.dalrafen.Broadcast.APP_INSTALL");
				// Lets the broadcast reach receivers in apps that are in the stopped state.
				startIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
				startIntent.putExtra("path", file.getAbsolutePath());
				startIntent.putExtra("data", "");
				EbApplication.getInstance().sendBroadcast(startIntent);

			}
		}
		Log.i("tag", "isfinish");
		// Whatever the outcome, a final update with show turned off is sent, and call returns true
		// even after a failed download.
		info.setShow(false);
		Listen(info);
		return true;
	}

}

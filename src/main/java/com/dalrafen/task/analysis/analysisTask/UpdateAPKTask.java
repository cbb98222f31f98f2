/*
 * Downloads an update package and, once the download succeeds, hands the resulting apk to an
 * install broadcast, first merging a patch download with the installed apk. call runs the whole
 * sequence on the caller's thread. It downloads with this task as listener, optionally applies the
 * patch, broadcasts the install, and reports the final DownInfo to UpdateUI with show turned off.
 * It then notifies the task sender and asks LoadTaskManager for the next download. Listen forwards
 * any DownInfo it receives to UpdateUI as progress.
 */
package com.dalrafen.task.analysis.analysisTask;

import android.content.Intent;
import android.util.Log;

import com.talrevan.EbApplication;
import com.talrevan.UpdateUI;
import com.dalrafen.struct.DownInfo;
import com.dalrafen.task.ITaskAnalysis;
import com.dalrafen.task.analysis.LoadTaskManager;
import com.dalrafen.util.AppConfig;
import com.dalrafen.util.FileUtil;
import com.dalrafen.util.PatchUtils;

import java.io.File;

public class UpdateAPKTask extends BaseTask implements ITaskAnalysis.IListen {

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
	public Boolean call(){
		// Download returns the DownInfo used from here on, replacing the one given to the
		// constructor.
		info = loadFile.Download(info, this, false);
		if (info.isSuccess()) {
			int val=0;
			File apk = new File(info.getLocalUri(),info.getFileName());

			// A patch download is merged with the installed apk into a new apk
			if(info.getIsPatch()){
				String oldapk = EbApplication.getInstance().getApplicationInfo().publicSourceDir;
				String newapk=AppConfig.getInstance().getRootPath()+"/ebplayer_tmp.apk";
				String patch = apk.getAbsolutePath();
				apk=new File(newapk);				
				// The output file is deleted first, so the exists check below reflects only this
				// patch run.
				FileUtil.DelFile(apk);
				val = PatchUtils.patcher(oldapk, newapk,patch);
				// The patch file is removed whatever the patcher returned.
				FileUtil.DelFile(new File(patch));
			}
			// val stays 0 for a full apk and otherwise holds the patcher's result, where only 0
			// proceeds; files of 10000 bytes or less are not broadcast.
			if(val==0 && apk.exists() && apk.length()>10000){
				Intent mIntent = new Intent("com.dalrafen.Broadcast.APP_INSTALL");
				mIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
				mIntent.putExtra("path", apk.getAbsolutePath());
				mIntent.putExtra("data", "");
				EbApplication.getInstance().sendBroadcast(mIntent);
			}
		}
		Log.i("tag", "isfinish");
		info.setShow(false);
		Listen(info);
		// The task's sender hears how the download ended
		ITaskAnalysis.IDoTaskListener listener = UpdateUI.getInstance().getIDoTaskListener();
		if (listener != null && info.getTaskId() != null)
			listener.SendTaskInfo(info);
		// Reached after both success and failure, so the download queue moves on either way.
		LoadTaskManager.getIntance().nextDownload();
		return true;
	}

	@Override
	public boolean Listen(Object obj) {
		DownInfo downInfo = (DownInfo) obj;
		
		UpdateUI.getInstance().setUpdateProgress(downInfo);
		return true;
	}

	@Override
	public String getTaskId() {
		return info.getTaskId();
	}


}

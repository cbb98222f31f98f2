/*
 * Downloads a system update package named by the task parameter and asks the platform to install
 * it by broadcast. call() reads path, md5 and versions from the JSON parameter, swaps loopback
 * hosts for the configured XMPP host, downloads to /mnt/sdcard/update.zip, and on success sends
 * one of two broadcasts before reporting done. LoadTaskManager.nextDownload() follows on every
 * path where call() returns normally.
 */
package com.dalrafen.task.analysis.analysisTask;

import android.annotation.SuppressLint;
import android.content.Intent;

import com.talrevan.EbApplication;
import com.talrevan.UpdateUI;
import com.dalrafen.struct.DownInfo;
import com.dalrafen.Data.MyTaskData;
import com.dalrafen.task.ITaskAnalysis;
import com.dalrafen.task.TaskField;
import com.dalrafen.task.analysis.LoadTaskManager;
import com.dalrafen.util.AppConfig;
import com.dalrafen.util.FileUtil;
import com.dalrafen.util.OSUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

@SuppressLint("SdCardPath")
public class RecoveryTask extends BaseTask implements ITaskAnalysis.IListen
{
	DownLoadFile downLoadFile;
	MyTaskData data;

	public RecoveryTask(MyTaskData data)
	{
		super();
		this.data = data;
		downLoadFile = new DownLoadFile();
	}

	public String getTaskId()
	{
		return data.getTK_ID();
	}

	@Override
	public Boolean call()
	{
	
		data.SendTaskInfo(TaskField.TaskStatus.doing, "");
		try
		{
			JSONTokener jsonParser = new JSONTokener((String) data.getParam());
			JSONObject jsonobject = (JSONObject) jsonParser.nextValue();
			String PathUrl = jsonobject.getString("path");
			String md5 = jsonobject.getString("md5");
			// versions arrives as a string; a non-numeric value throws NumberFormatException,
			// which is only logged and sends no error status.
			int versions = Integer.valueOf(jsonobject.getString("versions"));
			String serverIp = AppConfig.getInstance().getXmppHost();
			PathUrl = PathUrl.replace("localhost", serverIp);
			PathUrl = PathUrl.replace("127.0.0.1", serverIp);
			// Removes any earlier package so the existence check below reflects this download.
			FileUtil.DelFile("/mnt/sdcard/update.zip");
			DownInfo info = new DownInfo();
			info.setRemoteUri(PathUrl);
			String name = "revovery" + versions;
			info.setFileName("update.zip");
			info.setTitle(name);
			info.setShow(true);
			info.setMd5(md5);
			info.setLocalUri("/mnt/sdcard");
			info = downLoadFile.Download(info, this, false);
			info.setShow(false);
			this.Listen(info);
			if (info.isSuccess())
			{
				File updateFile = new File(info.getLocalUri(),
						info.getFileName());
				// Success alone isn't enough; the file must also be present before a broadcast
				// goes out.
				if (updateFile.exists())
				{
					// Which broadcast is sent depends on OSUtil.isGuoHui(); only the second
					// carries the package path as an extra.
					if (OSUtil.isGuoHui())
					{
						Intent intent = new Intent(
								"com.dalrafen.Broadcast.Recovery");
						EbApplication.getInstance().sendBroadcast(intent);
					}
					else
					{
						Intent reboot = new Intent("com.android.56iq.otaupgrade");
						reboot.putExtra("path", "/mnt/sdcard/update.zip");
						EbApplication.getInstance().sendBroadcast(reboot);
					}
					data.SendTaskInfo(TaskField.TaskStatus.done, "");
				}else
				{					
					data.SendTaskInfo(TaskField.TaskStatus.error, info.getError());
				}
			}else{
				data.SendTaskInfo(TaskField.TaskStatus.error, info.getError());
			}
		}catch (NumberFormatException e)
		{
			e.printStackTrace();
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		LoadTaskManager.getIntance().nextDownload();
		return true;
	}

	@Override
	public boolean Listen(Object obj)
	{
		DownInfo downInfo = (DownInfo) obj;
		UpdateUI.getInstance().setUpdateProgress(downInfo);
		return true;
	}

	@Override
	public void cancel()
	{
	}

}

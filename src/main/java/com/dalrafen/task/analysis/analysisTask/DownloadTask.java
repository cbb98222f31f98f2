/*
 * Downloads a release's files one after another, expands any material list it finds into further
 * downloads, then unzips the archives and hands the project to the player. call() copies the
 * Release's down list into a work queue, runs each entry through downloadInfo(), which retries
 * failures after a pause, and appends material entries when the material json arrives. The first
 * failed entry, or else the last one downloaded, decides the reported status. The fields info and
 * times are shared across the loop, so times carries the retry count from one failing file into
 * the next until a success resets it. LoadTaskManager.nextDownload() is call()'s last step.
 */
package com.dalrafen.task.analysis.analysisTask;

import android.util.Log;

import com.talrevan.UpdateUI;
import com.dalrafen.struct.AgsMsg;
import com.dalrafen.struct.DownInfo;
import com.dalrafen.Data.MyTaskData;
import com.dalrafen.plus.SubScreen.SubScreen;
import com.dalrafen.task.ITaskAnalysis;
import com.dalrafen.task.TaskField;
import com.dalrafen.task.analysis.LoadTaskManager;
import com.dalrafen.util.AppConfig;
import com.dalrafen.util.FileUtil;
import com.dalrafen.util.OSUtil;
import com.dalrafen.util.ZipUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadTask extends BaseTask implements ITaskAnalysis.IListen
{
	String tag = "downLoadTask";
	DownLoadFile downLoadFile;
	MyTaskData data;
	/**
	 * Retry attempts made since the last successful download; DoDownTask resets it only on
	 * success.
	 */
	int times = 0;
	/**
	 * With times at 0, a failing file gets 1 + 3 = 4 attempts before downloadInfo gives up.
	 */
	private static final int RETRY_NUM = 3;
	/**
	 * Set by cancel(); once true, a failed download is returned without waiting or retrying.
	 */
	Boolean cancel = false;
	/**
	 * Result of the most recent download; call() replaces it with the first failure before
	 * reporting.
	 */
	DownInfo info;

	public DownloadTask(MyTaskData data)
	{
		super();
		this.data = data;
		downLoadFile = new DownLoadFile(data);
	}

	public String getTaskId()
	{
		return data.getTK_ID();
	}

	 /**
	  * Downloads one entry with retries, pushes any error text to the UI as an AgsMsg, and clears
	  * the shared retry count after a success so the next file starts with the full budget.
	  */
	 private DownInfo DoDownTask(Release task,DownInfo downinfo){
		info = downloadInfo(downinfo);
		if (info.getError() != null)
		{
			AgsMsg ags = new AgsMsg();
			ags.setMsg("" + info.getError());
			UpdateUI.getInstance().setAgsMsg(ags);
		}
		Log.i("tag", info.getFileName() + info.isSuccess());
		if (info.isSuccess()){
			times = 0;
		}
		return info;
	}
	@Override
	public Boolean call()
	{

		Release task = (Release) data.getParam();
		data.SendTaskInfo(TaskField.TaskStatus.doing,
				"taskId:" + data.getTK_ID());
		// Works on a copy so the Release's own list keeps only the original entries, which
		// UnZipFile and the Screen lookup read after the loop.
		ArrayList<DownInfo> downlist = new ArrayList<DownInfo>();
		for (DownInfo downinfo :task.getDownList())
		{
			downlist.add(downinfo);
		}
		// Material files listed in the downloaded json are appended to the queue
		DownInfo failed = null;
		// Always takes the head of the queue, so material entries appended below are downloaded
		// after everything queued before them, in json order.
		while(downlist.size()!=0){
			DownInfo downinfo = downlist.get(0);
			info = DoDownTask(task,downinfo);
			downlist.remove(downinfo);
			// Later failures don't stop the loop; only the first one is remembered.
			if (!info.isSuccess() && failed == null) {
				failed = info;
			}
			if (info.isSuccess()){
				if (task.getMaterial_json_path() != null
						&& !task.getMaterial_json_path().equals("")) {
					String material_json_path = task.getMaterial_json_path();
					String jsonFileName = material_json_path.substring(material_json_path.lastIndexOf("/") + 1);
					// Only the entry whose file name matches the last path segment of FileList
					// triggers parsing, compared without case, e.g. FileList '/m/list.json'
					// matches 'LIST.json'.
					if (downinfo.getFileName().equalsIgnoreCase(jsonFileName)) {
						String fullfile = info.getLocalUri() + "/"
								+ downinfo.getFileName();
						if (FileUtil.Exists(fullfile)) {
							
							try {
								// One FeedbackTask, built from the json entry's DownInfo, is
								// shared by every material entry from this list, each adding one
								// TaskResource to it.
								FeedbackTask feedbackTask = new FeedbackTask(downinfo);
								String json_str = FileUtil.ReadFile(fullfile);
								JSONObject jsonObject = new JSONObject(json_str);
								JSONArray files = jsonObject.getJSONArray("files");
								if (files!=null) {
									for(int i=0;i<files.length();i++){
										JSONObject file = files.getJSONObject(i);
										if (file!=null) {
										String remotePath = file.getString("url");
										String path = file.getString("path");
										// Directory part of path under the download folder; a path
										// with no '/' gives index -1, clamped to 0, so 'a.png'
										// maps to the folder itself plus a trailing '/'.
										String proLocalFile =info.getLocalUri()+ "/"+path.substring(0, Math.max(path.lastIndexOf("/"), 0));
										String remoteMd5 = file.getString("md5");
										String fileName = path.substring(path.lastIndexOf("/") + 1);
										// Skips any entry whose canonical path leaves the download
										// folder, e.g. path '../../x.bin'.
										if (!isInsideFolder(info.getLocalUri(), proLocalFile + "/" + fileName)) {
											continue;
										}
										DownInfo newInfo = new DownInfo();
										newInfo.setFileName(fileName);
										newInfo.setTitle(fileName);
										newInfo.setRemoteUri(remotePath);
										newInfo.setLocalUri(proLocalFile);
										newInfo.setShow(AppConfig.getInstance().isDebugEnabled());
										newInfo.setMd5(remoteMd5);
										newInfo.setMaterial(true);
										// The loop index becomes num, which
										// FeedbackTask.PostProcess uses to pick the resource to
										// update.
										newInfo.setNum(i);
										TaskResource taskResource = new TaskResource();
										feedbackTask.getResources().add(taskResource);
										newInfo.setFeedBackTask(feedbackTask);
										downlist.add(newInfo);
										}
									}
									
								}
							} catch (IOException e1) {
								
								// Any failure abandons the rest of the json list but not the
								// download loop; the message goes out as a doing status, not as an
								// error.
								e1.printStackTrace();
								if (e1.getMessage()!=null) {
									data.SendTaskInfo(TaskField.TaskStatus.doing,"exception:"+e1.getMessage());
								}
							} catch (JSONException e) {
								e.printStackTrace();
								if (e.getMessage()!=null) {
									data.SendTaskInfo(TaskField.TaskStatus.doing,"exception:"+e.getMessage());
								}
							} catch (Exception e) {
								e.printStackTrace();
								if (e.getMessage()!=null) {
									data.SendTaskInfo(TaskField.TaskStatus.doing,"exception:"+e.getMessage());
								}
							}
						}
					}
				}
			}
		}
		// The first file that failed decides the task
		if (failed != null) {
			info = failed;
		}

		// info is null only when the Release's down list was empty, in which case no status is
		// sent.
		if (info != null)
		{
			// The show flag is cleared before the final progress push through Listen.
			info.setShow(false);
			this.Listen(info);
			if (info.isSuccess())
			{
				// Removes the default folder under the first project path before unpacking.
				String url = AppConfig.getInstance().getProjectPath().get(0) + "/default";
				if (FileUtil.Exists(url))
				{
					FileUtil.DeleteFile(url, true);
				}

				// Unzips only entries from the Release's original list, never material entries.
				String error = UnZipFile(task.getDownList());
				if (error == null)
				{
					info.setError(error);
					data.SendTaskInfo(TaskField.TaskStatus.done,
							OSUtil.getPlayerJson(""));
					UpdateUI.getInstance().LoadPlay();
					// The first entry is the project zip (see Release.createDownList), so Screen
					// is looked for in the project folder.
					String fullfile = task.getDownList().get(0).getLocalUri()+"/"+"Screen";
					if(FileUtil.Exists(fullfile)){
						SubScreen.getInstance().StartLoad(fullfile);
					}
				} else
				{
					data.SendTaskInfo(TaskField.TaskStatus.error, error);
				}
			} else
			{
				data.SendTaskInfo(TaskField.TaskStatus.error, info.getError());
			}
		}
		// Runs whatever the outcome so the manager moves on to the next queued task.
		LoadTaskManager.getIntance().nextDownload();
		return true;
	}

	/**
	 * Resolves both paths, including '..' and symbolic links, before comparing; the added
	 * separator keeps '/data/p' from accepting '/data/p2/x'. Canonicalisation can throw
	 * IOException, which call() catches.
	 */
	private static boolean isInsideFolder(String baseFolder, String target) throws IOException
	{
		String base = new File(baseFolder).getCanonicalPath();
		String dest = new File(target).getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return dest.startsWith(prefix);
	}

	/**
	 * Extracts each .zip entry (any case of the extension) into its own folder and deletes the
	 * archive afterwards whether or not extraction worked. Stops at the first failure and returns
	 * its message; null means every archive was extracted or there were none.
	 */
	private String UnZipFile(ArrayList<DownInfo> downlist)
	{
		for (DownInfo downInfo : downlist)
		{
			String localFolder = downInfo.getLocalUri();
			String downFile = downInfo.getFileName();
			if (FileUtil.GetExtension(downFile).equalsIgnoreCase("zip"))
			{
				File zipFile = new File(localFolder, downFile);
				try
				{
					ZipUtil.decompressFile(localFolder + "/" + downFile,
							localFolder);
				} catch (Exception e)
				{
					return e.getMessage();
				}
				finally
				{
					FileUtil.DelFile(zipFile);
				}
			}
		}

		return null;
	}

	/**
	 * Material entries go through a four-argument Download overload, others through the
	 * two-argument one. On failure, unless cancelled, it sleeps 30 s and recurses with the failed
	 * result while times stays within RETRY_NUM. Trace from times 0 with every attempt failing:
	 * attempts 1 to 3 each sleep and retry (times 1, 2, 3), attempt 4 sleeps and sets times to 4,
	 * so the result comes back after four attempts and about 120 s of waiting.
	 */
	public DownInfo downloadInfo(DownInfo downinfo)
	{
		DownInfo downloaded = null;
		if (downinfo.isMaterial()) {
			downloaded = downLoadFile.Download(downinfo, this, false,true);
		} else {			
			downloaded = downLoadFile.Download(downinfo, this);
		}
		if (!downloaded.isSuccess() && !cancel)
		{
			try
			{
				Thread.sleep(1000 * 30);
			} catch (InterruptedException e1)
			{
				// An interrupted sleep is only logged; the retry still follows.
				e1.printStackTrace();
			}
			times++;
			if (times <= RETRY_NUM) {
				downloaded = downloadInfo(downloaded);
			}
		}
		return downloaded;
	}

	/**
	 * Progress callback passed to DownLoadFile; forwards each DownInfo to the UI and always
	 * returns true.
	 */
	@Override
	public boolean Listen(Object obj)
	{
		DownInfo downInfo = (DownInfo) obj;
		UpdateUI.getInstance().setUpdateProgress(downInfo);

		return true;
	}

	/**
	 * Blocks further retries and stops the current transfer; the first entry's folder is only
	 * logged, not removed.
	 */
	@Override
	public void cancel()
	{
		cancel = true;
		downLoadFile.cancel();
		Release task = (Release) data.getParam();
		if (task!=null) {
		String path = task.getDownList().get(0).getLocalUri();
		Log.i("tag", "del path" + path);
		}
	}
	
	/**
	 * Reports user cancellation to the task sender as an error status with a result of 'user
	 * cancel'.
	 */
	public void sendback()
	{
		StringBuilder json = new StringBuilder(1024);
		json.append("{player:");
		json.append("{\"result\":\"");
		json.append("user cancel");
		json.append("\"}}");
		data.SendTaskInfo(TaskField.TaskStatus.error, json.toString());		
	}

}

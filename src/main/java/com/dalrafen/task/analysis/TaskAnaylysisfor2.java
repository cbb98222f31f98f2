package com.dalrafen.task.analysis;

import android.content.Intent;
import android.util.Base64;
import android.util.Log;

import com.dalrafen.Data.ApkInstallData;
import com.dalrafen.Data.MyTaskData;
import com.dalrafen.Data.StreamPlayerData;
import com.dalrafen.ebplayer.Framework.Data.OSUtil;
import com.dalrafen.struct.DownInfo;
import com.dalrafen.task.ITaskAnalysis;
import com.dalrafen.task.TaskField;
import com.dalrafen.task.analysis.analysisTask.DownloadTask;
import com.dalrafen.task.analysis.analysisTask.RecoveryTask;
import com.dalrafen.task.analysis.analysisTask.Release;
import com.dalrafen.task.analysis.analysisTask.UpdateAPKTask;
import com.dalrafen.util.AppConfig;
import com.talrevan.UpdateUI;

import org.json.JSONObject;

/**
 * Carries out the tasks the server sends. A task's Data is the JSON
 * {"TK_ID","TK_PY_ID","TK_TYPE","USER_LOGIN_NAME","TK_CREATE_DATE","EB_TASK_PARAM":{...}}, also
 * accepted inside an "EB_TASK" object; TK_TYPE picks the handler and each task replies its status
 * to the sender.
 */
public class TaskAnaylysisfor2 implements ITaskAnalysis {
	private static final String TAG = "TaskAnaylysisfor2";
	private static TaskAnaylysisfor2 instance;

	/**
	 * Receives the screenshot the main screen takes for a screenshot task.
	 */
	public interface FinishCutScreen {
		void CallBack(byte[] screen);
	}

	public static synchronized TaskAnaylysisfor2 getInstance() {
		if (instance == null) {
			instance = new TaskAnaylysisfor2();
		}
		return instance;
	}

	/**
	 * @return true when the task was taken, null when its Data is no task or its type unknown
	 */
	@Override
	public Boolean AnalysisData(TaskField taskField, IDoTaskListener iDoTaskListener) {
		JSONObject task;
		try {
			task = new JSONObject(taskField.getData());
			if (task.has("EB_TASK")) {
				task = task.getJSONObject("EB_TASK");
			}
		} catch (Exception e) {
			Log.e(TAG, "task data is no JSON: " + taskField.getData());
			return null;
		}
		JSONObject param = task.optJSONObject("EB_TASK_PARAM");
		if (param == null) {
			param = new JSONObject();
		}
		String type = task.optString("TK_TYPE");
		String id = task.optString("TK_ID");
		final MyTaskData data = new MyTaskData(id, task.optString("TK_PY_ID"), type,
				task.optString("USER_LOGIN_NAME"), task.optString("TK_CREATE_DATE"),
				taskField.getForm(), taskField.getTo(), iDoTaskListener);
		UpdateUI ui = UpdateUI.getInstance();
		AppConfig config = AppConfig.getInstance();
		try {
			switch (type) {
			case "InsertMessage":
				if (config.existTaskPlugin(type)) {
					Intent intent = new Intent("com.dalrafen.Broadcast.APP_TASK");
					intent.putExtra("json", task.toString());
					ui.sendBroadcast(intent);
				} else {
					ui.UpdateScrollMessage(param.optString("Message"), param.optString("FontName"));
				}
				break;
			case "CutScreen":
				ui.CutScreen(new FinishCutScreen() {
					public void CallBack(byte[] screen) {
						data.SendTaskInfo(TaskField.TaskStatus.done, Base64.encodeToString(screen, Base64.NO_WRAP));
					}
				});
				return true;
			case "Volume":
				ui.setAudioValue(param.optString("operateValue"));
				break;
			case "OpenApp":
				ui.OpenApp(param.optString("component"), param.optString("operateValue"));
				break;
			case "RunJs":
				ui.RunJs(param.optString("operateValue"));
				break;
			case "StreamPlay":
				ui.setStreamPlayerData(playerData(param));
				break;
			case "StreamStop":
				ui.setStreamPlayerStop();
				break;
			case "LocalPlay":
				ui.setLoalPlayerData(playerData(param));
				break;
			case "LocalStop":
				ui.setLocalPlayerStop();
				break;
			case "StopPlay":
				ui.StopPlay();
				break;
			case "DeleteProject":
				OSUtil.deleteProject(data, param.optString("projectId"));
				return true;
			case "DeleteAllProject":
				OSUtil.deleteALLProject(data);
				return true;
			case "UpdateData":
				OSUtil.SaveData2File(data, param.optString("updateDataFileName"), param.optString("updateDataContent"));
				return true;
			case "Reboot":
				data.SendTaskInfo(TaskField.TaskStatus.done, "");
				ui.ReBoot();
				return true;
			case "Setting":
				if (param.has("playerName")) config.SetPlayerName(param.getString("playerName"));
				if (param.has("serverTime")) config.setServerDate(param.getString("serverTime"));
				if (param.has("webHost")) config.SetWebHost(param.getString("webHost"));
				if (param.has("webPort")) config.SetWebPort(param.getString("webPort"));
				if (param.has("webApplicationPath")) config.SetWebApplicationPath(param.getString("webApplicationPath"));
				break;
			case "Release":
				Release release = new Release(param.toString());
				release.createDownList(id);
				data.setParam(release);
				LoadTaskManager.getIntance().start(id, new DownloadTask(data));
				return true;
			case "Recovery":
				data.setParam(param.toString());
				LoadTaskManager.getIntance().start(id, new RecoveryTask(data));
				return true;
			case "UpdateApk":
				ApkInstallData apk = new ApkInstallData();
				apk.setApkUrl(param.getString("apkUrl"));
				DownInfo info = new DownInfo(id);
				info.setRemoteUri(apk.getDownServer());
				info.setFileName("ebplayer-" + id + ".apk");
				info.setLocalUri(config.getRootPath());
				info.setOpen(true);
				info.setShow(true);
				info.setForm(taskField.getForm());
				LoadTaskManager.getIntance().start("updateApk", new UpdateAPKTask(info));
				data.SendTaskInfo(TaskField.TaskStatus.doing, "");
				return true;
			default:
				Log.w(TAG, "no handler for task type " + type);
				return null;
			}
		} catch (Exception e) {
			Log.e(TAG, "task " + id + " failed", e);
			data.SendTaskInfo(TaskField.TaskStatus.error, e.toString());
			return true;
		}
		data.SendTaskInfo(TaskField.TaskStatus.done, "");
		return true;
	}

	private static StreamPlayerData playerData(JSONObject param) {
		StreamPlayerData playerData = new StreamPlayerData();
		playerData.url = param.optString("url");
		playerData.x = param.optInt("x");
		playerData.y = param.optInt("y");
		playerData.width = param.optInt("width");
		playerData.height = param.optInt("height");
		return playerData;
	}

	/**
	 * Cancels the running download task.
	 */
	@Override
	public boolean StopPro() {
		LoadTaskManager.getIntance().cancel();
		return true;
	}

	/**
	 * Nothing to resume: an interrupted download goes on from its .bak file when its task is sent
	 * again.
	 */
	@Override
	public boolean DoReadPro() {
		return true;
	}
}

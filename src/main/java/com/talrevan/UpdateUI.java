/*
 * Singleton that carries requests from background work to the UI thread. A posting method stores
 * its value in a field and sends the Handler given to Init a Message whose what is one of the MSG_
 * constants; the handler then reads the value back through the matching getter. Apart from
 * setUsbDialog, messages carry no payload, so each value is a single slot that a later call
 * overwrites before the handler reads it. Init must run first: methods that check msgHandler drop
 * the message while it is unset, and the others dereference it.
 */
package com.talrevan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalrafen.Data.StreamPlayerData;
import com.dalrafen.doPlay.WorkInfo;
import com.dalrafen.player.ProjectItem;
import com.dalrafen.struct.AgsMsg;
import com.dalrafen.struct.DownInfo;
import com.dalrafen.task.ITaskAnalysis;
import com.dalrafen.task.ITaskAnalysis.IDoTaskListener;
import com.dalrafen.task.TaskField;
import com.dalrafen.task.analysis.TaskAnaylysisfor2;

import java.util.ArrayList;
import java.util.List;

public class UpdateUI {
	/**
	 * Values of Message.what; they are all distinct, because the handler tells requests apart by
	 * this number alone.
	 */
	public final static int MSG_EVENT_ADD_XMPPSERVER = 0x300;
	public final static int MSG_EVENT_FORMAT_SDCARD = 0x303;
	public final static int MSG_EVENT_OPENAPP = 0x302;
	public final static int MSG_EVENT_RUN_JS = 0x301;
	public final static int MSG_EVENT_SEND_BROADCAST = 0x304;
	public final static int MSG_UI_CUTSCREEN = 0x208;
	public final static int MSG_UI_DEBUG = 0x210;
	public final static int MSG_UI_EXIT = 0x214;
	public final static int MSG_UI_Hardware = 0x309;
	public final static int MSG_UI_INIT_LOAD = 0x207;
	public final static int MSG_UI_LOADView = 0x206;
	public final static int MSG_UI_LOCAL_PLAYER_PLAY = 0x307;
	public final static int MSG_UI_LOCAL_PLAYER_STOP = 0x308;
	public final static int MSG_UI_LoadPlay = 0x310;
	public final static int MSG_UI_MUSIC_AUDIO = 0x209;
	public final static int MSG_UI_ReLoadPlay = 0x312;
	public final static int MSG_UI_SCROLL_MESSAGE = 0x203;
	public final static int MSG_UI_SHOW_DIALOG = 0x211;
	public final static int MSG_UI_SHOW_LOAD = 0x215;
	public final static int MSG_UI_SHOW_RECIVE_MSG = 0x213;
	public final static int MSG_UI_SHOW_USBDIALOG = 0x212;
	public final static int MSG_UI_STREAM_PLAYER_PLAY = 0x305;
	public final static int MSG_UI_STREAM_PLAYER_STOP = 0x306;
	public final static int MSG_UI_StopPlay = 0x311;
	public final static int MSG_UI_UPDATE_PROGRESS = 0x205;
	// 主界面通知
	public final static int MSG_UI_WEB = 0x201;
	private static UpdateUI instance;
	private AgsMsg agsMsg;
	private String audioValue;
	private String[] curVideoFiles;
	private TaskAnaylysisfor2.FinishCutScreen cutScreen;
	private DownInfo downInfo;
	private Bundle dialogArgs;// 默认所有对话框参数

	private ITaskAnalysis.IDoTaskListener doTaskListener = null;
	Boolean openHardware = false;
	// USB对话框
	private Bundle usbDialgArgs;// USB发送数据对话框参数

	/**
	 * No method here writes these; their getters return 0 unless code in the same package assigns
	 * the fields.
	 */
	long fileLen = 0;
	long haveLen = 0;
	long startTime = 0;
	private List allProject;

	private int loadKey;

	private StreamPlayerData localData;
	public StreamPlayerData streamData;

	/**
	 * Field initializers such as workInfo = null run before this body wherever they sit in the
	 * class, so these assignments are the ones that remain, and the matching getters start out
	 * non-null.
	 */
	private UpdateUI() {
		workInfo = new WorkInfo();
		dialogArgs = new Bundle();
		usbDialgArgs = new Bundle();
		VideoList = new ArrayList();
		allProject = new ArrayList();
	}

	public static UpdateUI getInstance() {
		if (instance == null) {
			instance = new UpdateUI();
		}
		return instance;
	}

	/**
	 * Written by OpenApp just before it posts MSG_EVENT_OPENAPP, so the handler can read the
	 * target package and its data.
	 */
	public String data;

	public String packageName;

	private Handler msgHandler = null;
	private WorkInfo workInfo = null;// 工作项目

	private String insertMessage = "";
	private String msgFontName = "";
	private long progress = 0;
	private ArrayList VideoList;
	private String curVideoFile = "";
	private String curPath = "";
	/**
	 * Starts as four zeros; setCurVideoInfos replaces it with the caller's array reference.
	 */
	private int curVideoInfos[] = new int[4];

	public Boolean success = false;

	private boolean isApiRun = false;

	public void AddXMPPServer() {
		Message downMsg = new Message();
		downMsg.what = MSG_EVENT_ADD_XMPPSERVER;
		this.msgHandler.sendMessage(downMsg);
	}

	public void ClearWorkInfo() {
		workInfo.Clear();
	}

	public void CutScreen(TaskAnaylysisfor2.FinishCutScreen finishCurScreen) {
		cutScreen = finishCurScreen;
		Message message = new Message();
		message.what = MSG_UI_CUTSCREEN;
		if (msgHandler != null)
			msgHandler.sendMessage(message);
	}
	public void Init(Handler handler) {
		msgHandler = handler;
	}
	public void InitLoad() {
		Message msg = new Message();
		msg.what = MSG_UI_INIT_LOAD;
		if (msgHandler != null)
			msgHandler.sendMessage(msg);
	}
	public void LoadPlay() {
		Message msg = new Message();
		msg.what = MSG_UI_LoadPlay;
		if (msgHandler != null)
			msgHandler.sendMessage(msg);
	}
	public void OpenApp(String packageName, String data) {
		this.packageName = packageName;
		this.data = data;

		Message downMsg = new Message();
		downMsg.what = MSG_EVENT_OPENAPP;
		msgHandler.sendMessage(downMsg);
	}
	public void OpenHardware() {
		Message msg = new Message();
		msg.what = MSG_UI_Hardware;
		if (msgHandler != null)
			msgHandler.sendMessage(msg);
	}
	/**
	 * Installs a ProjectItem with an empty video file into workInfo before posting, so the handler
	 * sees an item with no video.
	 */
	public void PlayLoadView() {
		ProjectItem pi = new ProjectItem();

		pi.setVideoFile("");
		this.workInfo.setProjectItem(pi);
		Message msg = new Message();
		msg.what = MSG_UI_LOADView;
		if (msgHandler != null)
			msgHandler.sendMessage(msg);
	}
	public void ReBoot() {
		Message downMsg = new Message();
		downMsg.what = MSG_UI_EXIT;
		msgHandler.sendMessage(downMsg);
	}

	private String jsFun = "";

	public void RunJs(String fun) {
		this.jsFun = fun;
		Message downMsg = new Message();
		downMsg.what = MSG_EVENT_RUN_JS;
		msgHandler.sendMessage(downMsg);
	}

	/**
	 * Does nothing until setIDoTaskListener has supplied a listener, or when task is null.
	 */
	public void Send2Server(TaskField task) {

		if (doTaskListener != null && task != null) {
			doTaskListener.SendTaskInfo(task);
		}
	}

	/**
	 * setFlags replaces any existing flags with FLAG_INCLUDE_STOPPED_PACKAGES, which lets
	 * receivers in packages that are in the stopped state get it as well. The data string travels
	 * as the "data" extra.
	 */
	public void SendBroadcast(String action, String data) {
		Intent intent = new Intent(action);
		intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		intent.putExtra("data", data);
		sendBroadcast(intent);
	}
	public void SendFormatSdcard() {
		Message downMsg = new Message();
		downMsg.what = MSG_EVENT_FORMAT_SDCARD;
		msgHandler.sendMessage(downMsg);
	}
	public void StopPlay() {
		Message msg = new Message();
		msg.what = MSG_UI_StopPlay;
		if (msgHandler != null)
			msgHandler.sendMessage(msg);
	}
	// 更新UI
	public void UpdateScrollMessage(String message, String font) {
		insertMessage = message;
		msgFontName = font;
		Message msg = new Message();
		msg.what = MSG_UI_SCROLL_MESSAGE;
		if (msgHandler != null)
			msgHandler.sendMessage(msg);
	}
	// 更新后台UI
	public void UpdateWeb() {
		Message msg = new Message();
		msg.what = MSG_UI_WEB;
		if (msgHandler != null)
			msgHandler.sendMessage(msg);
	}

	public AgsMsg getAgsMsg() {
		return agsMsg;
	}

	/**
	 * Returns the workInfo project item only while setIsApiRun(true) is in effect; it returns null
	 * otherwise, or when there is no item.
	 */
	public ProjectItem getApiPlayItem() {
		if (getIsApiRun()) {
			ProjectItem pi = getWorkInfo().getProjectItem();
			if (pi != null) {
				return pi;
			}
		}
		return null;
	}

	public String getAudioValue() {
		return this.audioValue;
	}

	public String getCurPath() {
		return curPath;
	}

	public TaskAnaylysisfor2.FinishCutScreen getCurScreen() {
		return cutScreen;
	}

	public String getCurVideoFile() {
		return curVideoFile;
	}

	/**
	 * Fills VideoList from the stored array only when the list is empty. For example, after
	 * setCurVideoFiles({"a","b"}), the first call returns [a, b] and later calls return the same
	 * list without adding again. The live list is returned, so a caller's changes persist, and a
	 * non-empty list is never refilled until setCurVideoFiles clears it.
	 */
	public ArrayList getCurVideoFiles() {
		if (curVideoFiles!=null && VideoList.isEmpty()) {
			for(String str:curVideoFiles){
				VideoList.add(str);
			}
		}	
		return VideoList;
	}

	public int[] getCurVideoInfos() {
		return curVideoInfos;
	}

	public DownInfo getDownInfo() {
		return downInfo;
	}
	public long getFileLen() {
		return fileLen ;
	} 	
	public IDoTaskListener getIDoTaskListener() {
		return doTaskListener;
	}
	public boolean getIsApiRun() {
		return isApiRun;
	}
	public String getJsFun() {
		return jsFun;
	}
	public int getLoadKey() {
		return this.loadKey;
	}

	public StreamPlayerData getLocalData() {
		return this.localData;
	}

	public Bundle getMdialog() {
		return dialogArgs;
	}

	public String getMessage() {
		return insertMessage;
	}

	public String getMsgFontName() {
		return msgFontName;
	}

	public List getProList() {
		return allProject;
	}

	public long getProgress() {
		return progress;
	}
	public long getStartTime() {
		return startTime ;
	} 
	public StreamPlayerData getStreamData() {
		return streamData;
	}
	public Bundle getUsbDialog() {
		return usbDialgArgs;
	}

	public WorkInfo getWorkInfo() {
		return workInfo;
	}

	public long gethaveLen() {
		return haveLen ;
	} 
	/**
	 * Sends through the application object, so no Activity context is needed.
	 */
	public void sendBroadcast(Intent intent) {
		EbApplication.getInstance().sendBroadcast(intent);
	}

	public void setAgsMsg(AgsMsg sgmsg) {
		agsMsg = sgmsg;
		Message msg = new Message();
		msg.what = MSG_UI_DEBUG;
		if (msgHandler != null)
			msgHandler.sendMessage(msg);
	}

	public void setAudioValue(String audiovalue) {
		audioValue = audiovalue;
		Message msg = new Message();
		msg.what = MSG_UI_MUSIC_AUDIO;
		msgHandler.sendMessage(msg);
	}

	public void setCurPath(String curPath) {
		this.curPath = curPath;
	}

	public void setCurVideoFile(String videoFile) {
		curVideoFile = videoFile;
	}

	/**
	 * The clear is what makes the next getCurVideoFiles refill the list from the new array.
	 */
	public void setCurVideoFiles(String[] videoFiles) {
		VideoList.clear();
		this.curVideoFiles = videoFiles;
	}

	public void setCurVideoInfos(int[] curVideoInfos) {
		this.curVideoInfos = curVideoInfos;
	}

	public void setIDoTaskListener(IDoTaskListener listener) {
		this.doTaskListener = listener;
	}

	public void setIsApiRun(boolean run) {
		isApiRun = run;
	}

	public void setLoalPlayerData(StreamPlayerData data) {
		this.localData = data;
		Message msg = new Message();
		msg.what = MSG_UI_LOCAL_PLAYER_PLAY;
		msgHandler.sendMessage(msg);
	}

	public void setLocalPlayerStop() {
		Message msg = new Message();
		msg.what = MSG_UI_LOCAL_PLAYER_STOP;
		msgHandler.sendMessage(msg);
	}

	/**
	 * Only replaces the stored bundle; unlike most setters, it posts no message.
	 */
	public void setMdialog(Bundle args) {
		dialogArgs = args;
	}

	public void setProList(List list) {
		this.allProject = list;
	}

	public void setStreamPlayerData(StreamPlayerData data) {
		this.streamData = data;
		Message msg = new Message();
		msg.what = MSG_UI_STREAM_PLAYER_PLAY;
		msgHandler.sendMessage(msg);
	}

	public void setStreamPlayerStop() {
		Message msg = new Message();
		msg.what = MSG_UI_STREAM_PLAYER_STOP;
		msgHandler.sendMessage(msg);
	}
	// 更新显示
	public void setUpdateProgress(DownInfo downInfo) {
		this.downInfo = downInfo;
		Message msg = new Message();
		msg.what = MSG_UI_UPDATE_PROGRESS;
		if (msgHandler != null)
			msgHandler.sendMessage(msg);
	}

	/**
	 * The only posting method that also attaches its value to the Message, through setData.
	 */
	public void setUsbDialog(Bundle args) {
		usbDialgArgs = args;
		Message msg = new Message();
		msg.what = MSG_UI_SHOW_USBDIALOG;
		msg.setData(args);
		if (msgHandler != null)
			msgHandler.sendMessage(msg);
	}
	public void startLoad(int loadKey) {
		this.loadKey = loadKey;
		Message msg = new Message();
		msg.what = MSG_UI_SHOW_LOAD;

		msgHandler.sendMessage(msg);
	}
}

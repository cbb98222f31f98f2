/*
 * Speaks text aloud through the speech SDK, installing the SDK's speech service first when the
 * device lacks it. The constructor registers the app id and creates the synthesizer, whose init
 * listener sets isReady. Play either starts a background speaking thread or goes through
 * processInstall, which installs a cached package or queues a download task. After the install
 * step, a TTSCallBack calls runPlay again with the same text, so both paths share one synthesizer
 * and one ready flag.
 */
package com.dalrafen.plus.textscroll;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.talrevan.UpdateUI;
import com.dalrafen.struct.DownInfo;
import com.dalrafen.task.ITaskAnalysis;
import com.dalrafen.task.analysis.LoadTaskManager;
import com.dalrafen.task.analysis.analysisTask.ApkInstallTask;
import com.dalrafen.task.analysis.analysisTask.BaseTask;
import com.dalrafen.task.analysis.analysisTask.DownLoadFile;
import com.dalrafen.util.AppConfig;
import com.dalrafen.util.FileUtil;
import com.dalrafen.util.PackageUtils;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;

public class TTSMessage {
	private Context context;
	String appid = "YOUR_IFLYTEK_APPID";
	/**
	 * Set only by the init listener when it gets code 0; runPlay polls it because init completes
	 * asynchronously after the constructor returns.
	 */
	boolean isReady = false;//标志初始化是完成
	private SpeechSynthesizer mTts;	
	
	public TTSMessage(Context context){
		this.context = context;
		SpeechUtility.createUtility(context, "appid="+appid);
		// 使用SpeechSynthesizer进行离在线合成	 
		mTts = SpeechSynthesizer.createSynthesizer(context, mTtsInitListener);
		
	}	
	/**
	 * 初始化监听。
	 */
	private InitListener mTtsInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
			Log.d("",  "InitListener init() code = " + code);
			// Any non-zero code leaves isReady false, so runPlay just waits out its polling limit
			// and then tries anyway.
			if (code != 0) {
        		showTip("初始化失败,错误码："+code);
        	}else{
        		isReady=true;
        	}
		}
	};
	/**
	 * 合成回调监听。
	 */
	private SynthesizerListener mTtsListener = new SynthesizerListener() {
		@Override
		public void onSpeakBegin() {
			showTip("开始播放");
		}

		@Override
		public void onSpeakPaused() {
			showTip("暂停播放");
		}

		@Override
		public void onSpeakResumed() {
			showTip("继续播放");
		}

		@Override
		public void onBufferProgress(int percent, int beginPos, int endPos,
				String info) {
		}

		@Override
		public void onSpeakProgress(int percent, int beginPos, int endPos) {	
		}

		@Override
		public void onCompleted(SpeechError error) {
			if (error == null) {
				showTip("播放完成");
			} else if (error != null) {
				showTip(error.getPlainDescription(true));
			}
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}
	};
	/**
	 * 参数设置
	 */
	private void setParam(){
		mTts.setParameter("engine_type", "local");
		mTts.setParameter("voice_name", "");
		mTts.setParameter("speed", "50");
		mTts.setParameter("pitch", "50");
		mTts.setParameter("stream_type", "3");
	}
	/**
	 * The installed-service check runs on every call; when the service is missing, the text is
	 * carried through the install path and spoken afterwards by the callback.
	 */
	public void Play(String text){
		if (!SpeechUtility.getUtility().checkServiceInstalled()) {
				
	        	processInstall(text);
		}else{	
			runPlay(text);
		}
	}
	private void runPlay(final String text){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Polls isReady at most six times, 200 ms apart, as i goes from 0 to 6. Speaking
				// therefore starts within about 1.2 s even if init never succeeds; interruptions
				// are ignored.
				int i=0;
				while(!isReady&&i<=5){					
					i++;
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {					
					}
				}
				// Parameters are reapplied before every speak, so a change in setParam takes
				// effect on the next Play.
				setParam();
				int code =mTts.startSpeaking(text, mTtsListener);		
				if (code != 0) {
					LogUtils.e("TTSMessage error code: " + code);
					// 21001: 语音组件未安装
					 if(code==21001){}
						else 
				    		showTip("语音合成失败,错误码: "+code);
		        	}
				
			}
		}).start();
	}
	
	
	public void Stop(){
		mTts.stopSpeaking();
	}
	private void showTip(final String tip){
	}
	
	class DownVoiceServerTask extends BaseTask implements ITaskAnalysis.IListen{
		DownInfo info;
		DownLoadFile loadFile;
		String speechText;
		
		public DownVoiceServerTask(DownInfo info)
		{
			this.info=info;
			loadFile=new DownLoadFile();
		}
		
		public void setSpeechMsg(String text){
			speechText = text;
		}
		
		/**
		 * Downloads synchronously on the task thread and, on success, installs the package and
		 * speaks through the callback. Whether or not the download succeeded, it hides the entry,
		 * pushes the final state to the UI through Listen and starts the next queued download.
		 */
		@Override
		public Boolean call() throws Exception {
			info = loadFile.Download(info, this,false);
			if (info.isSuccess())
				{
					File apk = new File(info.getLocalUri(),info.getFileName());
					installApk(apk,new TTSCallBack(speechText));
				} 
			Log.i("tag", "isfinish");
			info.setShow(false);			
			Listen(info);
			LoadTaskManager.getIntance().nextDownload();
			return true;
		}
		@Override
		public boolean Listen(Object obj) {			
			DownInfo info=(DownInfo) obj;	
			UpdateUI.getInstance().setUpdateProgress(info);		
			return true;
		}	
		@Override
		public String getTaskId() {
			return info.getTaskId();
		}
		@Override
		public void cancel() {		
		}		
	}
	class TTSCallBack implements ITaskAnalysis.ICallBack{
		private String text;
		
		public TTSCallBack(String text){
			this.text=text;
		}
		
		@Override
		public void CallBack(Object obj) {
			// Empty text leaves nothing to speak, so the callback does nothing.
			if(!text.equals(""))
			runPlay(text);
		}
		
	}
	
	/**
	 * Builds a download descriptor under the app root path; debug mode makes the download visible.
	 * An existing file with that name is installed directly instead of downloaded again. Otherwise
	 * a task carrying the text is queued under "updateApk".
	 */
	private boolean processInstall(String text) {
		// 转到anzhuangServer
			String url =SpeechUtility.getUtility().getComponentUrl();
			String title = "SpeechService";
			String filename = "SpeechService.apk";
			DownInfo downinfo=new DownInfo();
			downinfo.setRemoteUri(url);
			downinfo.setFileName(filename);
			downinfo.setTitle(title);
			downinfo.setLocalUri(AppConfig.getInstance().getRootPath());	
			if(AppConfig.getInstance().isDebugEnabled()) downinfo.setShow(true);
			String path = downinfo.getLocalUri()+ "/"+filename;
			if (FileUtil.Exists(path)) {
				installApk(new File(path),new TTSCallBack(text));
				return true;
			}					
			DownVoiceServerTask loadtask = new DownVoiceServerTask(downinfo);
			loadtask.setSpeechMsg(text);
			LoadTaskManager.getIntance().start("updateApk",loadtask);
		return true;
	}
	
	private void installApk(File f,TTSCallBack callback) {
		// A return of 1 counts as installed; any other value falls back to ApkInstallTask. The
		// callback runs right after either path, without waiting for the install to finish.
		int ret_inner = PackageUtils.install(context, f.getAbsolutePath());
		if (ret_inner ==1)
			;
		else {
			ApkInstallTask.Install(f, null);
		}
		if(callback!=null) callback.CallBack(null);
	}
}

/*
 * Android service that owns the XMPP task link. onCreate loads AppConfig preferences and then
 * calls start(). start() registers a connectivity receiver and puts TaskAnaylysisfor2 into a
 * copy-on-write handler collection handed to XmppManager. If an XMPP host is configured, it also
 * subscribes an UpdateWork and this service to connectivity events, and each OnConnected triggers
 * connect(). onDestroy unregisters the receiver, clears the handlers and kills the connection.
 */
package com.dalrafen.task;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import com.talrevan.UpdateUI;
import com.dalrafen.ebplayer.Framework.Data.ConnectivityReceiver;
import com.dalrafen.autoUpdate.UpdateWork;
import com.dalrafen.task.analysis.TaskAnaylysisfor2;
import com.dalrafen.util.AppConfig;

import java.util.Collection;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

public class TaskService extends BaseService implements ConnectivityReceiver.IConnect {
	private String deviceId;
	XmppManager xmppManager;
	ConnectivityReceiver connectivityReceiver;
	/**
	 * Copy-on-write lets handlers be added or removed while another thread iterates the
	 * collection, without ConcurrentModificationException.
	 */
	protected final Collection taskAnalysisCollection = new CopyOnWriteArrayList();
	
	/**
	 * Losing connectivity takes no action here; reconnecting happens only through OnConnected.
	 */
	@Override
	public void OnDisConnected() {
		
	}
	
	@Override
	public void OnConnected() {
		connect();
	}

	public TaskService() {
	}
	
	public void addTaskListener(ITaskAnalysis taskAna){
		// Null is ignored, and the contains check keeps each handler in the list at most once.
		if (taskAna!=null && !taskAnalysisCollection.contains(taskAna)) {
			taskAnalysisCollection.add(taskAna);
		}
	}

	public void removeTaskListener(ITaskAnalysis taskAna) {
		taskAnalysisCollection.remove(taskAna);
	}

	protected void connect() {
		Log.d("tag", "connect()...");
		// Does nothing when already authenticated. Otherwise xmppManager.connect runs on the task
		// submitter instead of the calling thread.
		if (!xmppManager.isAuthenticated()) {
			xmppManager.getTaskSubmitter().submit(new Callable() {
				@Override
				public Boolean call() {
					xmppManager.connect();
					return true;
				}
			});
		}
	}

	public void disconnect() {
		Log.d("tag", "disconnect()...");
		xmppManager.getTaskSubmitter().submit(new Callable() {
			@Override
			public Boolean call() {
				xmppManager.disconnect();
				return true;
			}
		});
	}
	
	
	@Override
	public void onCreate() {
		super.onCreate();
		AppConfig sharedPrefs = AppConfig.getInstance();
		// Preferences must be loaded before start(), because start() reads getXmppHost.
		sharedPrefs.getSharedPreferences(this);
		start();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks Android to recreate the service after it is killed; the intent's
		// contents are not used.
		return START_STICKY;
	}
	
	/**
	 * 停止服务
	 */
	@Override
	public void onDestroy() {
		stop();
		super.onDestroy();
	}
	
	/**
	 * 启动服务
	 */
	public void start() {
		this.xmppManager = XmppManager.getInstance();
		connectivityReceiver = new ConnectivityReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, filter);
		this.addTaskListener(TaskAnaylysisfor2.getInstance());
		if(xmppManager!=null){
			xmppManager.setITaskAnalysis(taskAnalysisCollection);
		}
		// When the host is empty, neither listener is registered, so connect() is never triggered
		// from connectivity changes.
		if(!AppConfig.getInstance().getXmppHost().equals("")){
			UpdateWork mUpdateWork = new UpdateWork(UpdateUI.getInstance());
			connectivityReceiver.addConnectListener(mUpdateWork);
			connectivityReceiver.addConnectListener(this);
		}
	}
	
	/**
	 * 停止服务
	 */
	public void stop() {
		// The receiver exists only if start() ran, so this guard stops unregistering a receiver
		// that was never registered.
		if (connectivityReceiver != null) {
			unregisterReceiver(connectivityReceiver);
		}
		taskAnalysisCollection.clear();
		if (xmppManager != null) {
			xmppManager.killconnect();
		}
		// After stop(), connect, disconnect and isConnect dereference xmppManager and must not be
		// called.
		xmppManager = null;
	}

	@Override
	public boolean isConnect() {
		return xmppManager.isConnected();
	}
	
	public String getDeviceId_2() {
		return deviceId;
	}
}

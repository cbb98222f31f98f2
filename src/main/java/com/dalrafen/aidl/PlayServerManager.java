/*
 * Connects this app to the PlayServer service over AIDL. startService binds on a background
 * thread. When the connection arrives, it stores the IPlayAidl proxy, registers mCallback and,
 * after 500 ms, asks MainActivity to call PrePlay2Aidl. onSendPlay then forwards items through the
 * proxy, and stopService sends an empty item before unbinding. init must be called first with a
 * MainActivity context, because both binding and the cast depend on it.
 */
package com.dalrafen.aidl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.talrevan.MainActivity;

public class PlayServerManager {
	private static final String TAG = "PlayServerManager";
	Intent bindIntent;
	Context context;
	private Thread serviceThread;

	PlayServer taskService;
	IPlayAidl mIaidlServerService;
	private static volatile PlayServerManager intance;

	public static PlayServerManager getIntance() {
		if (intance == null)
			intance = new PlayServerManager();
		return intance;
	}

	public void init(Context context) {
		this.context = context;
	}

	/**
	 * Does nothing until onServiceConnected has set the proxy. Locking on the proxy lets only one
	 * thread send at a time, and a RemoteException is logged rather than thrown.
	 */
	public void onSendPlay(ProjectItem item) {
		if (mIaidlServerService != null) {
			synchronized (mIaidlServerService) {
				try {
					mIaidlServerService.onPlay(item);
				} catch (RemoteException e) {
					try{
						// Any exception raised while logging is swallowed, so a failed send never
						// escapes to the caller.
						Log.e(TAG, e.getMessage());
						}catch(Exception ee){
							
						}	
				}
			}
		}
	}

	ServiceConnection conn;

	public void startService() {
		serviceThread = new Thread(new Runnable() {

			@Override
			public void run() {
				// The ServiceConnection is created once and reused by later starts until
				// stopService clears it.
				if (conn == null) {
					conn = new ServiceConnection() {

						@Override
						public void onServiceConnected(ComponentName name,
								IBinder binder) {

							mIaidlServerService = IPlayAidl.Stub.asInterface(binder);
							Log.i("service", "连接 成功");
							try {

								mIaidlServerService.registerCallback(mCallback);

								try {
									// Waits 500 ms after registering the callback before
									// PrePlay2Aidl. The cast throws ClassCastException if init was
									// given anything but a MainActivity.
									Thread.sleep(500);
									((MainActivity) context).PrePlay2Aidl();
								} catch (InterruptedException e) {
									e.printStackTrace();
								}

							} catch (RemoteException e) {
							}
						}

						@Override
						public void onServiceDisconnected(ComponentName name) {
							Log.d(TAG, "onServiceDisconnected...");
							taskService = null;
						}
					};
				}
				bindIntent = new Intent(context, PlayServer.class);
				// BIND_AUTO_CREATE creates the service if it is not running. A false result means
				// no connection callback will arrive.
				boolean ret = context.bindService(bindIntent, conn,Context.BIND_AUTO_CREATE);

				if (ret) {
					Log.d(TAG, "bind success");
				} else {
					Log.d(TAG, "bind failed");
				}
			}
		}, "绑定服务线程");

		serviceThread.start();
		// The broadcast is sent right away, without waiting for the bind thread to finish.
		StartMp3PlayBroadcast();
	}
	
	private void StartMp3PlayBroadcast(){
		Intent intent=new Intent();
		intent.setAction("com.dalrafen.start.service.backgroundmusic");
		// This flag lets receivers in packages that are in the stopped state receive the
		// broadcast.
		intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		context.sendBroadcast(intent);
	}

	public void stopService() {
		// A default ProjectItem (empty strings, stay time 15) is sent before unbinding, while the
		// proxy can still be reached.
		onSendPlay(new ProjectItem());

		if (conn != null) {
			context.unbindService(conn);
			conn = null;
		}
		Log.d(TAG, "Service Stop");
	}

	/**
	 * The service calls back through this stub; play only logs and does not use the item.
	 */
	ICallback.Stub mCallback = new ICallback.Stub() {

		@Override		
		public void play(ProjectItem pItem) {
			Log.d("MainActivity", " result");

		}
	};

}

/*
 * Android service that only logs its lifecycle callbacks to logcat under the tag BaseService and
 * otherwise defers to Service.
 */
package com.dalrafen.task;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class BaseService extends Service {

	/**
	 * Returning null gives binding clients no IBinder to call into.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		Log.d("BaseService","onBind()...");
		return null;
	}

	@Override
	public void onCreate() {
		Log.d("BaseService","onCreate()...");
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		Log.d("BaseService","onDestroy()...");
		super.onDestroy();
	}

	@Override
	public void onRebind(Intent intent) {
		Log.d("BaseService","onRebind()...");
		super.onRebind(intent);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.d("BaseService","onStart()...");
		super.onStart(intent, startId);
	}

	/**
	 * Does not log itself; the base implementation calls onStart, which logs.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.d("BaseService","onUnbind()...");
		return super.onUnbind(intent);
	}
}

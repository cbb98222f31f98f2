/*
 * Exchanges plugin state with other apps over broadcasts. sendBroadcast fires an info request, and
 * addBroadcast registers a receiver for state replies. Each reply is handled on a new thread that
 * parses its JSON extra and records packageName and action in AppConfig. Call addBroadcast before
 * unregisterReceiver, because unregisterReceiver passes the stored receiver, which is null until
 * addBroadcast has run.
 */
package com.dalrafen.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.dalrafen.util.AppConfig;

import org.json.JSONObject;

public class PluginManager {
	private Context context;
	private BroadcastReceiver mpluginReceiver;
	private final String PLUGIN_SEND_STATE = "com.dalrafen.Broadcast.PLUGIN_ACTION_INFO";
	private final String PLUGIN_RECIVE_STATE = "com.dalrafen.Broadcast.PLUGIN_ACTION_STATE";

	public PluginManager(Context context) {
		this.context = context;
		mpluginReceiver = null;
	}

	/**
	 * Ignores other actions. A missing or malformed json extra, or one lacking packageName or a
	 * boolean action, is logged, and nothing is stored.
	 */
	final void reciveBroadcast(Intent intent) {
		String action = intent.getAction();
		if (PLUGIN_RECIVE_STATE.equals(action)) {
			String mjsonString = intent.getStringExtra("json");
			try {
				JSONObject jsonObject = new JSONObject(mjsonString);
				String packageName = jsonObject.getString("packageName");
				boolean isSuccess = jsonObject.getBoolean("action");
				AppConfig.getInstance().setPluginsAction(packageName, isSuccess);
			} catch (Exception e) {
				Log.w("PluginManager", "plugin state not recorded: " + mjsonString, e);
			}
		}
	}

	public BroadcastReceiver addBroadcast() {
		mpluginReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, final Intent intent) {
				// handle the state broadcast off the main thread
				new Thread() {
					@Override
					public void run() {
						reciveBroadcast(intent);
					}
				}.start();
			}
		};
		IntentFilter mfilter = new IntentFilter();
		mfilter.addAction(PLUGIN_RECIVE_STATE);
		context.registerReceiver(mpluginReceiver, mfilter);
		return mpluginReceiver;
	}

	public void sendBroadcast() {
		Intent intent = new Intent(PLUGIN_SEND_STATE);
		// setFlags replaces any existing flags before NEW_TASK is added;
		// FLAG_INCLUDE_STOPPED_PACKAGES lets receivers in stopped apps still get the broadcast.
		intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.sendBroadcast(intent);
	}

	public void unregisterReceiver() {
		if (context != null)
			context.unregisterReceiver(mpluginReceiver);
	}

}

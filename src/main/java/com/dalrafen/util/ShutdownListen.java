/*
 * Registers a receiver for the shutdown broadcast that makes the owning MainActivity exit, and
 * unregisters it on request. AddUsbProject must run before RemoveListen, otherwise RemoveListen
 * does nothing.
 */
package com.dalrafen.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.talrevan.MainActivity;
import com.talrevan.UpdateUI;

public class ShutdownListen {
	private static final String ACTION = "android.intent.action.ACTION_SHUTDOWN";
	private Context context;
	private BroadcastReceiver mMountReceiver;
	private UpdateUI updateUI;

	public ShutdownListen(Context context, UpdateUI updateUI) {
		this.context = context;
		this.updateUI = updateUI;
	}

	public BroadcastReceiver AddUsbProject() {
		mMountReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// The context given to the constructor must be a MainActivity, because it is cast
				// to one here to call ExitApp.
				if (ACTION.equals(action)) {
					((MainActivity) ShutdownListen.this.context).ExitApp("");
				}
			}
		};
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION);
		context.registerReceiver(mMountReceiver, intentFilter);
		return mMountReceiver;
	}

	public void RemoveListen() {
		if (mMountReceiver != null) {
			context.unregisterReceiver(mMountReceiver);
		}
	}

}

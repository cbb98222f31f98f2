/*
 * Listens for the project-reload broadcast and, when it arrives, asks the UpdateUI singleton to
 * load playback again.
 */
package com.dalrafen.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.talrevan.UpdateUI;

public class TestFeel {
	final String strAction = "com.dalrafen.Broadcast.Receive.PROJECT.RELOAD";
	private BroadcastReceiver mReceiver = null;
	private Context context;

	public TestFeel(Context _context) {
		context = _context;
	}

	/**
	 * Each call registers a new receiver on the stored context and replaces mReceiver. The
	 * receiver is returned so the caller can unregister it, since this class never does.
	 */
	public BroadcastReceiver AddReceive() {
		mReceiver = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				String strAction = intent.getAction();
				if ("com.dalrafen.Broadcast.Receive.PROJECT.RELOAD"
						.equals(strAction)) {
					RunReLoad();
				}
			}
		};
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("com.dalrafen.Broadcast.Receive.PROJECT.RELOAD");
		context.registerReceiver(mReceiver, mFilter);
		return mReceiver;
	}

	private void RunReLoad() {
		UpdateUI.getInstance().LoadPlay();
	}
}

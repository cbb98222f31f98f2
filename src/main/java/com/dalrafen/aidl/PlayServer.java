package com.dalrafen.aidl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

/**
 * Play service bound by PlayServerManager: each item the player sends is passed on to every
 * registered callback; an empty item means stop.
 */
public class PlayServer extends Service {
	final RemoteCallbackList<ICallback> callbacks = new RemoteCallbackList<ICallback>();

	private final IPlayAidl.Stub binder = new IPlayAidl.Stub() {
		@Override
		public synchronized void onPlay(ProjectItem item) {
			int n = callbacks.beginBroadcast();
			for (int i = 0; i < n; i++) {
				try {
					callbacks.getBroadcastItem(i).play(item);
				} catch (RemoteException e) {
				}
			}
			callbacks.finishBroadcast();
		}

		@Override
		public void registerCallback(ICallback cb) {
			if (cb != null)
				callbacks.register(cb);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		callbacks.kill();
		super.onDestroy();
	}
}

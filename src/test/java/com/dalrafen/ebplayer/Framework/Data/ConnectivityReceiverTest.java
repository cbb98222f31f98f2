package com.dalrafen.ebplayer.Framework.Data;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityReceiverTest {

	static class Listener implements ConnectivityReceiver.IConnect {
		int connected, disconnected;
		public boolean isConnect() { return connected > disconnected; }
		public void OnConnected() { connected++; }
		public void OnDisConnected() { disconnected++; }
	}

	@Test
	public void aLostNetworkIsPassedOnToTheListeners() {
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityReceiver receiver = new ConnectivityReceiver(context);
		Listener first = new Listener();
		receiver.addConnectListener(first);
		assertEquals(1, first.connected);

		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		receiver.onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertEquals(1, first.disconnected);
	}
}

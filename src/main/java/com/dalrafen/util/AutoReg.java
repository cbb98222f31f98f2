/*
 * Listens on a multicast group for announcement datagrams and turns each one into a device
 * registration attempt. AddRun opens the socket, joins the group and starts the UdpReceive thread.
 * That thread parses each packet with ParseAnnounce, starts a RegUser with this object as its
 * callback, and arms a timer that stops the attempt after ten seconds. CallBack then receives the
 * ConnData result, drops its XMPP connection and tells UpdateUI to add the server on success.
 * StopRun ends the loop by closing the shared socket that the thread blocks on.
 */
package com.dalrafen.util;

import android.content.Context;
import android.util.Log;

import com.talrevan.UpdateUI;
import com.dalrafen.Data.ConnData;
import com.dalrafen.ebplayer.Framework.Data.OSUtil;
import com.dalrafen.task.ITaskAnalysis.ICallBack;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.util.Timer;
import java.util.TimerTask;

import org.jivesoftware.smack.XMPPConnection;

public class AutoReg implements ICallBack {
	private static final String tag = "AutoReg";
	/**
	 * Created by AddRun and blocked on by the receive thread; closing it is what releases a
	 * waiting receive.
	 */
	MulticastSocket multicastSocket = null;
	UdpReceive mReceive = null;
	Context context;
	private UpdateUI updateUI;
	private boolean isReg;
	private static final int MULTICAST_PORT = 51008;
	private static final String GROUP_IP = "239.255.255.255";

	public AutoReg(Context context, UpdateUI updateUI) {
		this.context = context;
		this.updateUI = updateUI;
		isReg = false;
	}

	public void AddRun() {
		try {
			multicastSocket = new MulticastSocket(MULTICAST_PORT);
			// Passing true asks the socket not to loop back this device's own multicast sends.
			multicastSocket.setLoopbackMode(true);
			InetAddress groupAddress = InetAddress.getByName(GROUP_IP);
			multicastSocket.joinGroup(groupAddress);
			// The thread starts only after the socket has joined the group; if any step above
			// throws, the error is logged and no thread runs.
			mReceive = new UdpReceive(this);
			mReceive.setName("UpdReceive");
			mReceive.start();
		} catch (Exception e) {
			Log.e(tag, e.getMessage());
		}
	}

	public void StopRun() {
		if (mReceive != null) {
			mReceive.StopMe();
			mReceive = null;
		}

	}

	@Override
	public void CallBack(Object model) {
		// Results that are not ConnData are ignored.
		if (model instanceof ConnData) {
			ConnData connData = (ConnData) model;
			// The connection left by the registration attempt is closed here; success is signalled
			// separately to UpdateUI.
			XMPPConnection connect = connData.getConnection();

			if (connect != null) {
				if (connect.isConnected())
					connect.disconnect();
			}
			if (connData.getIsOk()) {
				UpdateUI.getInstance().AddXMPPServer();
			}

		}
	}

	/**
	 * Parses the announcement "server|uids|name" into {uid, name}: uid is the second of two comma
	 * items (or the only one); null when the text has no uids field.
	 */
	static String[] ParseAnnounce(String strData) {
		String[] fields = strData.split("\\|");
		if (fields.length >= 2) {
			// Example: "srv|a,b|Lobby" gives uids {"a","b"}, uid "b" and name "Lobby", while
			// "srv|a" gives uid "a" and name "". The replace calls strip the literal text
			// backslash-r backslash-n, not a CR LF pair.
			String[] uids = fields[1].replace("\\r\\n", "").split(
					",");
			// Only a field made solely of commas, such as ",,", splits to zero items; an empty
			// field still yields one empty item.
			if (uids.length == 0) {
				return null;
			}
			// With three or more items neither branch below matches, so uid stays empty.
			String uid = "";
			if (uids.length == 2) {
				uid = uids[1].replace("\\r\\n", "");
			}
			if (uids.length == 1) {
				uid = uids[0].replace("\\r\\n", "");
			}
			String name = "";

			if (fields.length > 2) {
				name = fields[2].replace("\\r\\n", "");

			}
			return new String[] { uid, name };
		}
		return null;
	}

	public class UdpReceive extends Thread {
		private ICallBack callBack;

		public UdpReceive(ICallBack callBack) {
			super();
			this.callBack = callBack;
			this.mThread = this;
		}

		boolean flag = true;

		public void StopMe() {
			// flag is cleared before the socket closes because the close makes receive throw, and
			// the loop must then see false to exit.
			flag = false;
			if (multicastSocket != null) {
				multicastSocket.close();
			}
			Thread mThread = this.mThread;
			this.mThread = null;
			if (mThread != null) {
				mThread.interrupt();
			}
		}

		private Thread mThread;

		@Override
		public void run() {
			while (flag) {
				// Datagrams longer than 256 bytes are cut to the buffer, and the text is decoded
				// with the platform default charset.
				byte[] data = new byte[256];
				DatagramPacket packet = new DatagramPacket(data, data.length);
				try {
					multicastSocket.receive(packet);
					String strData = new String(packet.getData(),
							packet.getOffset(), packet.getLength());
					Log.i("tag", "get ip result:" + strData);
					String[] reg = ParseAnnounce(strData);
					if (reg != null) {
						String uid = reg[0];
						String name = reg[1];
						final String ip = OSUtil.getIp();
						final String token = OSUtil.getDeviceId(context);

						// Without an announced name, the device registers under its own IP.
						if (name == null || name.equals("")) {
							name = ip;
						}
						final String API_KEY = AppConfig.getInstance()
								.getAccess_TOKEN();

						final RegUser user = new RegUser(name, "", token, uid,
								API_KEY, null, callBack);
						user.start();
						// Each announcement gets its own Timer, which cancels itself after its
						// single run so that its thread ends.
						final Timer timer = new Timer();
						// stop the registration attempt after 10 seconds
						timer.schedule(new TimerTask() {
							@Override
							public void run() {
								if (user.isAlive())
									user.stopMe();
								timer.cancel();
							}
						}, 10 * 1000);
					}

				} catch (IOException e) {
					// After StopMe closes the socket, this is reached once more before the loop
					// sees flag false.
					e.printStackTrace();
				}

			}
		}
	}

}

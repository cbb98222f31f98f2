/*
 * Registers an account on an XMPP server from its own thread using Smack. run connects to the host
 * on port 5222 with TLS required and adds a listener for the reply to one Registration IQ. It then
 * sends that IQ with the user name, password, serial id, host, token, display name and device
 * JSON. The reply is handled in the listener: an error or success is written into the shared
 * ConnData and passed to the callback, and on success the server's credentials are saved through
 * AppConfig. stopMe disconnects and interrupts the thread.
 */
package com.dalrafen.util;

import android.util.Log;

import com.dalrafen.Data.ConnData;
import com.dalrafen.Data.LoginData;
import com.dalrafen.ebplayer.Framework.Data.OSUtil;
import com.dalrafen.task.ITaskAnalysis;

import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Registration;

public class RegUser extends Thread {
	/**
	 * connection
	 */
	private XMPPConnection connection;
	ConnData mConnData;

	ITaskAnalysis.ICallBack callBack;
	/**
	 * Set to this thread in the constructor. stopMe clears it before interrupting.
	 */
	private volatile Thread tmpThread;

	private String userName;

	private String pwd;

	private String serialid;
	private String token;
	LoginData loginData;

	String xmppHost;
	String webHost;

	public RegUser(String username, String _pwd, String _serialid,
			String _xmppHost, String _token, LoginData _loginData,
			ITaskAnalysis.ICallBack _callBack) {
		userName = username;
		pwd = _pwd;
		serialid = _serialid;
		xmppHost = _xmppHost;
		// webHost keeps the host exactly as given, including any ":port" suffix. xmppHost is
		// trimmed in DoReg, and both are saved on success.
		webHost = xmppHost;
		token = _token;
		loginData = _loginData;
		callBack = _callBack;
		tmpThread = this;
		// connection is still null here. ConnData gets the real connection only after connect
		// succeeds.
		mConnData = new ConnData(connection);
	}

	private Boolean DoReg() {

		// Drops a port suffix because the port is fixed at 5222, so "host:8080" becomes "host".
		if (xmppHost.indexOf(":") != -1)
			xmppHost = xmppHost.substring(0, xmppHost.indexOf(":"));

		// Create a connection
		ConnectionConfiguration connConfig = new ConnectionConfiguration(xmppHost, 5222);

		// 安全模式：required
		connConfig.setSecurityMode(ConnectionConfiguration.SecurityMode.required);

		// SASL login is off, so the registration IQ goes over the unauthenticated stream.
		connConfig.setSASLAuthenticationEnabled(false);
		connConfig.setCompressionEnabled(false);

		connection = new XMPPConnection(connConfig);

		try {
			connection.connect();
		} catch (XMPPException e) {
			mConnData.setIsOk(false);
			// The callback hears of a connect failure only when the exception has a message.
			// Otherwise isOk false is seen only through getConnData.
			if (e.getMessage() != null) {
				mConnData.setErrorMsg(e.getMessage());
				if (callBack != null) {
					callBack.CallBack(mConnData);
				}
			}
			return false;
		}
		mConnData.setConnection(connection);
		// 未连接则注册失败
		if (!connection.isConnected()) {
			// No callback is made here; the failure shows only in getConnData.
			mConnData.setIsOk(false);
			return false;
		}

		Registration req = new Registration();
		// Matches only IQ packets whose ID equals this request's, so the listener sees just the
		// reply to req.
		AndFilter collector = new AndFilter(
				new PacketIDFilter(req.getPacketID()), new PacketTypeFilter(
						IQ.class));
		PacketListener pl = new PacketListener() {
			@Override
			public void processPacket(Packet packet) {
				Log.d("RegisterTask.PacketListener",
						"processPacket().....");
				Log.d("RegisterTask.PacketListener", "packet="
						+ packet.toXML());

				if (packet instanceof IQ) {
					IQ response = (IQ) packet;
					if (response.getType() == IQ.Type.ERROR) {
						String errString = "";
						// The reply is cast to Registration to read its attribute map. The value
						// under a key matching "error" in any case becomes the message, or an
						// empty string if there is none.
						for (String propName : ((Registration) packet).getAttributes()
								.keySet()) {
							if (propName.equalsIgnoreCase("error")) {
								errString = ((Registration) packet)
										.getAttributes().get(propName);
							}
						}
						mConnData.setIsOk(false);
						mConnData.setErrorMsg(errString);
						if (callBack != null) {
							callBack.CallBack(mConnData);
						}

					} else if (response.getType() == IQ.Type.RESULT) {
						String regusername = "";
						String regpassword = "";
						String regserialid = "";

						// Reads the credentials the server returned. A missing key leaves that
						// value as an empty string.
						for (String propName : ((Registration) packet).getAttributes()
								.keySet()) {
							if (propName.equals("username")) {
								regusername = ((Registration) packet)
										.getAttributes().get(propName);
							}
							if (propName.equals("password")) {
								regpassword = ((Registration) packet)
										.getAttributes().get(propName);
							}
							if (propName.equals("serialid")) {
								regserialid = ((Registration) packet)
										.getAttributes().get(propName);
							}
						}

						// Saved with the port-stripped xmppHost and the original webHost, before
						// any callback runs.
						AppConfig.getInstance().SetUser(xmppHost,
								regusername, regpassword, regserialid,
								webHost);
						// isOk is set to true only when a callback exists.
						if (callBack != null) {
							mConnData.setIsOk(true);
							callBack.CallBack(mConnData);
						}
					}
				}
			}

		};

		// The listener is added before sendPacket, so the reply cannot arrive before anything is
		// listening.
		connection.addPacketListener(pl, collector);

		req.setType(IQ.Type.SET);
		
		// Addressed to the service name the server reported during connect.
		req.setTo(connection.getServiceName());

		Map<String, String> mapUserData = new HashMap<String, String>();
		mapUserData.put("username", this.userName);
		mapUserData.put("password", this.pwd);
		mapUserData.put("serialid", this.serialid);
		mapUserData.put("xmppHost", xmppHost);
		mapUserData.put("token", token);
		// name falls back to an empty string when no LoginData was given.
		if (loginData != null) {
			mapUserData.put("name", loginData.name);
		} else {
			mapUserData.put("name", "");
		}

		mapUserData.put("Data", OSUtil.getRegJson(AppConfig.getInstance()
				.getContext()));

		req.setAttributes(mapUserData);
		connection.sendPacket(req);
		// true means only that the request was sent. The outcome arrives later through the
		// listener.
		return true;
	}

	public ConnData getConnData() {
		return mConnData;
	}

	@Override
	public void run() {
		// The result of DoReg is dropped. Callers learn the outcome through the callback or
		// getConnData.
		DoReg();
	}

	public void stopMe() {
		// Reads the field and clears it first, so a second call finds null and skips the
		// interrupt.
		Thread tmpThread = this.tmpThread;
		this.tmpThread = null;
		if (connection != null && connection.isConnected())
			connection.disconnect();

		if (tmpThread != null)
			tmpThread.interrupt();
	}
}

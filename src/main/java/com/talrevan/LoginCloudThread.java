package com.talrevan;

import com.dalrafen.Data.ConnData;
import com.dalrafen.Data.LoginData;
import com.dalrafen.ebplayer.Framework.Data.OSUtil;
import com.dalrafen.task.ITaskAnalysis;
import com.dalrafen.util.AppConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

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

/**
 * Registers or logs the player in on the XMPP server with the in-band registration IQ that
 * RegUser sends. On a result it saves the player in AppConfig; either way it hands a ConnData to
 * the callback. The thread waits for the answer until stopMe().
 */
public class LoginCloudThread extends Thread implements PacketListener {
	private LoginData loginData;
	private ITaskAnalysis.ICallBack callBack;
	private XMPPConnection connection;
	private final ConnData mConnData = new ConnData(null);
	private final CountDownLatch answered = new CountDownLatch(1);
	String xmppHost;
	String webHost;
	String serialid;
	String pwd;

	public LoginCloudThread(LoginData loginData, ITaskAnalysis.ICallBack callBack) {
		SetLoginData(loginData, callBack);
	}

	/** Takes the login data and starts the registration. */
	public void SetRegInfo(LoginData loginData, ITaskAnalysis.ICallBack callBack) {
		SetLoginData(loginData, callBack);
		start();
	}

	/** The cloud login names no host: it goes to the cloud server. */
	private void SetLoginData(LoginData loginData, ITaskAnalysis.ICallBack callBack) {
		this.loginData = loginData;
		this.callBack = callBack;
		webHost = loginData.xmppHost == null || loginData.xmppHost.equals("")
				? AppConfig.getInstance().getCloudServerIP() : loginData.xmppHost;
		xmppHost = webHost.indexOf(":") != -1 ? webHost.substring(0, webHost.indexOf(":")) : webHost;
		serialid = loginData.serialid != null ? loginData.serialid
				: OSUtil.getDeviceId(AppConfig.getInstance().getContext());
		pwd = loginData.pwd;
	}

	@Override
	public void run() {
		ConnectionConfiguration connConfig = new ConnectionConfiguration(xmppHost, 5222);
		connConfig.setSASLAuthenticationEnabled(false);
		connConfig.setCompressionEnabled(false);
		connection = new XMPPConnection(connConfig);
		try {
			connection.connect();
		} catch (XMPPException e) {
			mConnData.setErrorMsg(e.getMessage());
			callBack.CallBack(mConnData);
			return;
		}
		mConnData.setConnection(connection);
		Registration req = new Registration();
		connection.addPacketListener(this, new AndFilter(new PacketIDFilter(req.getPacketID()),
				new PacketTypeFilter(IQ.class)));
		req.setType(IQ.Type.SET);
		req.setTo(connection.getServiceName());
		Map<String, String> mapUserData = new HashMap<String, String>();
		mapUserData.put("type", loginData.type);
		mapUserData.put("uid", loginData.uid);
		mapUserData.put("username", loginData.userName);
		mapUserData.put("password", pwd);
		mapUserData.put("serialid", serialid);
		mapUserData.put("xmppHost", xmppHost);
		mapUserData.put("token", loginData.token);
		mapUserData.put("name", loginData.name);
		mapUserData.put("Data", OSUtil.getRegJson(AppConfig.getInstance().getContext()));
		req.setAttributes(mapUserData);
		connection.sendPacket(req);
		try {
			answered.await();
		} catch (InterruptedException e) {
		}
	}

	/** The answer to the registration IQ; a field the server leaves out keeps the sent value. */
	@Override
	public void processPacket(Packet packet) {
		IQ response = (IQ) packet;
		Map<String, String> result = packet instanceof Registration ? ((Registration) packet)
				.getAttributes() : null;
		if (response.getType() == IQ.Type.ERROR) {
			mConnData.setIsOk(false);
			mConnData.setErrorMsg(value(result, "error", ""));
		} else if (response.getType() == IQ.Type.RESULT) {
			AppConfig.getInstance().SetUser(xmppHost,
					value(result, "username", loginData.name.equals("") ? loginData.userName : loginData.name),
					value(result, "password", pwd),
					value(result, "serialid", loginData.userName), webHost);
			if (loginData.type.equals("cloud")) {
				AppConfig.getInstance().saveToken(value(result, "uid", loginData.uid),
						loginData.userName, value(result, "token", loginData.token));
			}
			mConnData.setIsOk(true);
		} else {
			return;
		}
		callBack.CallBack(mConnData);
		answered.countDown();
	}

	private static String value(Map<String, String> result, String key, String sent) {
		String v = result == null ? null : result.get(key);
		return v == null || v.equals("") ? sent : v;
	}

	/** Closes the connection and ends the thread. */
	public void stopMe() {
		if (connection != null && connection.isConnected()) {
			connection.disconnect();
		}
		interrupt();
	}
}

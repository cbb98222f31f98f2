package com.dalrafen.util;

import android.util.Log;

import com.dalrafen.Data.ConnData;
import com.dalrafen.Data.LoginData;
import com.dalrafen.ebplayer.Framework.Data.OSUtil;
import com.dalrafen.task.ITaskAnalysis;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.b.a.ag;
import org.b.a.ah;
import org.b.a.b.a_2;
import org.b.a.b.c;
import org.b.a.b.d;
import org.b.a.c.g;
import org.b.a.c.l;
import org.b.a.c.q;
import org.b.a.g_2;
import org.b.a.h;
import org.b.a.n;

public class RegUser extends Thread {
	/**
	 * connection
	 */
	private ag connection;
	ConnData mConnData;

	ITaskAnalysis.ICallBack callBack;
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
		webHost = xmppHost;
		token = _token;
		loginData = _loginData;
		callBack = _callBack;
		tmpThread = this;
		mConnData = new ConnData(connection);
	}

	private Boolean DoReg() {

		if (xmppHost.indexOf(":") != -1)
			xmppHost = xmppHost.substring(0, xmppHost.indexOf(":"));

		// Create a connection
		g_2 connConfig = new g_2(xmppHost, 5222);

		// 安全模式：required
		connConfig.a(h.required);

		connConfig.t();
		connConfig.r();

		connection = new ag(connConfig);

		try {
			connection.t();
		} catch (ah e) {
			mConnData.setIsOk(false);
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
		if (!connection.f()) {
			mConnData.setIsOk(false);
			return false;
		}

		q req = new q();
		a_2 collector = new a_2(
				new c(req.getPacketID()), new d(
						org.b.a.c.d.class));
		n pl = new n() {
			@Override
			public void processPacket(l packet) {
				Log.d("RegisterTask.PacketListener",
						"processPacket().....");
				Log.d("RegisterTask.PacketListener", "packet="
						+ packet.toXML());

				if (packet instanceof org.b.a.c.d) {
					org.b.a.c.d response = (org.b.a.c.d) packet;
					if (response.getType() == g.d) {
						String errString = "";
						for (String propName : (Set<String>) ((q) packet).a()
								.keySet()) {
							if (propName.equalsIgnoreCase("error")) {
								errString = (String) ((q) packet)
										.a().get(propName);
							}
						}
						mConnData.setIsOk(false);
						mConnData.setErrorMsg(errString);
						if (callBack != null) {
							callBack.CallBack(mConnData);
						}

					} else if (response.getType() == g.c) {
						String regusername = "";
						String regpassword = "";
						String regserialid = "";

						for (String propName : (Set<String>) ((q) packet).a()
								.keySet()) {
							if (propName.equals("username")) {
								regusername = (String) ((q) packet)
										.a().get(propName);
							}
							if (propName.equals("password")) {
								regpassword = (String) ((q) packet)
										.a().get(propName);
							}
							if (propName.equals("serialid")) {
								regserialid = (String) ((q) packet)
										.a().get(propName);
							}
						}

						AppConfig.getInstance().SetUser(xmppHost,
								regusername, regpassword, regserialid,
								webHost);
						if (callBack != null) {
							mConnData.setIsOk(true);
							callBack.CallBack(mConnData);
						}
					}
				}
			}

		};

		connection.a(pl, collector);

		req.setType(g.b);
		
		req.setTo(connection.b());

		Map<String, Object> mapUserData = new HashMap<String, Object>();
		mapUserData.put("username", this.userName);
		mapUserData.put("password", this.pwd);
		mapUserData.put("serialid", this.serialid);
		mapUserData.put("xmppHost", xmppHost);
		mapUserData.put("token", token);
		if (loginData != null) {
			mapUserData.put("name", loginData.name);
		} else {
			mapUserData.put("name", "");
		}

		mapUserData.put("Data", OSUtil.getRegJson(AppConfig.getInstance()
				.getContext()));

		req.a(mapUserData);
		connection.a(req);
		return true;
	}

	public ConnData getConnData() {
		return mConnData;
	}

	@Override
	public void run() {
		DoReg();
	}

	public void stopMe() {
		Thread tmpThread = this.tmpThread;
		this.tmpThread = null;
		if (connection.f())
			connection.k();

		if (tmpThread != null)
			tmpThread.interrupt();
	}
}

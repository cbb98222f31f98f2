package com.dalrafen.task;

import android.util.Log;

import com.dalrafen.struct.DownInfo;
import com.dalrafen.util.AppConfig;
import com.talrevan.UpdateUI;

import java.util.Collection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.provider.ProviderManager;

/**
 * Keeps the player's XMPP session: connects to the saved XMPP host, logs in as the saved player
 * account, hands received tasks to the task analysers and sends the task replies.
 */
public class XmppManager {
	private static final String LOGTAG = LogUtil.makeLogTag(XmppManager.class);
	/**
	 * The resource the player logs in with; the cloud sends tasks to user@host/player.
	 */
	public static final String RESOURCE = "player";
	private static XmppManager instance;

	private XMPPConnection connection;
	private Collection taskAnalysis;
	private ReconnectionThread reconnection;
	private ExecutorService taskSubmitter = Executors.newSingleThreadExecutor();

	private final ConnectionListener connectionListener = new ConnectionListener() {
		public void connectionClosed() {
		}

		public void connectionClosedOnError(Exception e) {
			Log.e(LOGTAG, "connection closed on error", e);
			startReconnectionThread();
		}

		public void reconnectingIn(int seconds) {
		}

		public void reconnectionFailed(Exception e) {
			Log.e(LOGTAG, "reconnection failed", e);
		}

		public void reconnectionSuccessful() {
		}
	};

	private final ITaskAnalysis.IDoTaskListener doTaskListener = new ITaskAnalysis.IDoTaskListener() {
		public boolean SendTaskInfo(TaskField taskField) {
			return SendTaskInfo(taskField, null);
		}

		/**
		 * Sends the task state to the task's sender (to the server when the task has none); the
		 * callback, if given, gets the server's answer to this packet.
		 */
		public boolean SendTaskInfo(TaskField taskField, final ITaskAnalysis.IListen callBack) {
			final XMPPConnection conn = connection;
			if (conn == null || !conn.isAuthenticated()) {
				return false;
			}
			TaskIQ iq = new TaskIQ(taskField);
			iq.setType(IQ.Type.SET);
			iq.setTo(taskField.getForm() != null ? taskField.getForm() : conn.getServiceName());
			if (callBack != null) {
				conn.addPacketListener(new PacketListener() {
					public void processPacket(Packet packet) {
						conn.removePacketListener(this);
						callBack.Listen(packet);
					}
				}, new PacketIDFilter(iq.getPacketID()));
			}
			conn.sendPacket(iq);
			return true;
		}

		/**
		 * Reports a download's state for its task: done, error with the message, or doing with
		 * the progress in percent.
		 */
		public boolean SendTaskInfo(DownInfo info) {
			TaskField taskField = new TaskField();
			taskField.setID(info.getTaskId());
			taskField.setApiKey("");
			taskField.setForm(info.getForm());
			if (info.isSuccess()) {
				taskField.setStatus(TaskField.TaskStatus.done);
			} else if (info.getError() != null) {
				taskField.setStatus(TaskField.TaskStatus.error);
				taskField.setData(info.getError());
			} else {
				taskField.setStatus(TaskField.TaskStatus.doing);
				taskField.setData(String.valueOf(info.getProgress()));
			}
			return SendTaskInfo(taskField);
		}
	};

	private XmppManager() {
		UpdateUI.getInstance().setIDoTaskListener(doTaskListener);
	}

	public static synchronized XmppManager getInstance() {
		if (instance == null) {
			instance = new XmppManager();
		}
		return instance;
	}

	/**
	 * Connects to AppConfig's XMPP host (port XMPP_PORT, 5222 by default) and logs in as
	 * XMPP_USERNAME / XMPP_PASSWORD. Failures are logged; the reconnection thread retries.
	 */
	public synchronized void connect() {
		if (isAuthenticated()) {
			return;
		}
		AppConfig config = AppConfig.getInstance();
		ProviderManager.getInstance().addIQProvider("notification", "dalrafen:iq:notification", new TaskIQProvider());
		ProviderManager.getInstance().addIQProvider("ping", "urn:xmpp:ping", new PingIQ());
		try {
			if (connection == null || !connection.isConnected()) {
				ConnectionConfiguration connConfig = new ConnectionConfiguration(config.getXmppHost(),
						config.getSharedPrefs().getInt("XMPP_PORT", 5222));
				connConfig.setSASLAuthenticationEnabled(false);
				connConfig.setCompressionEnabled(false);
				connection = new XMPPConnection(connConfig);
				connection.connect();
				connection.addConnectionListener(connectionListener);
				connection.addPacketListener(new TaskPacketListener(this), new PacketTypeFilter(TaskIQ.class));
				connection.addPacketListener(new PingPacketListener(this), new PacketTypeFilter(PingIQ.class));
			}
			connection.login(config.getSharedPrefs().getString("XMPP_USERNAME", ""),
					config.getSharedPrefs().getString("XMPP_PASSWORD", ""), RESOURCE);
			Log.i(LOGTAG, "logged in as " + connection.getUser());
		} catch (XMPPException e) {
			Log.e(LOGTAG, "XMPP connect/login failed", e);
			startReconnectionThread();
		}
	}

	public synchronized void disconnect() {
		stopReconnectionThread();
		if (connection != null && connection.isConnected()) {
			connection.disconnect();
		}
	}

	/**
	 * Disconnects for good: also ends the submitter and forgets this instance.
	 */
	public void killconnect() {
		disconnect();
		taskSubmitter.shutdownNow();
		synchronized (XmppManager.class) {
			instance = null;
		}
	}

	private synchronized void startReconnectionThread() {
		if (reconnection == null || !reconnection.isAlive()) {
			reconnection = new ReconnectionThread(this);
			reconnection.start();
		}
	}

	private synchronized void stopReconnectionThread() {
		if (reconnection != null) {
			reconnection.shutDownThread();
			reconnection = null;
		}
	}

	public boolean isConnected() {
		return connection != null && connection.isConnected();
	}

	public boolean isAuthenticated() {
		return connection != null && connection.isAuthenticated();
	}

	public XMPPConnection getConnection() {
		return connection;
	}

	public ConnectionListener getConnectionListener() {
		return connectionListener;
	}

	public ExecutorService getTaskSubmitter() {
		return taskSubmitter;
	}

	public Collection getITaskAnalysis() {
		return taskAnalysis;
	}

	public void setITaskAnalysis(Collection taskAnalysis) {
		this.taskAnalysis = taskAnalysis;
	}

	public ITaskAnalysis.IDoTaskListener getDoTaskListener() {
		return doTaskListener;
	}
}

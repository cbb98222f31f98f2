/*
 * Receives packets from the XMPP connection and filters them down to TaskIQs whose child XML
 * carries the notification namespace. Each one is copied into a TaskField by GetTaskField.
 * bindListener then passes it, together with XmppManager's task listener, to every analysis object
 * registered on XmppManager.
 */
package com.dalrafen.task;

import android.util.Log;

import java.util.Collection;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;

public class TaskPacketListener implements PacketListener {

	private static final String LOGTAG = LogUtil.makeLogTag(TaskPacketListener.class);

	private final XmppManager xmppManager;

	public TaskPacketListener(XmppManager xmppManager) {
		this.xmppManager = xmppManager;
	}

	/**
	 * Copies the fields one by one. The sender address from getFrom is stored through setForm.
	 */
	protected TaskField GetTaskField(TaskIQ notification) {
		TaskField data = new TaskField();
		data.setID(notification.getId());
		data.setApiKey(notification.getApiKey());
		data.setType(notification.getTaskType());
		data.setRequest_system(notification.getRequest_system());
		data.setRequest_time(notification.getRequest_time());
		data.setRequest_GUID(notification.getRequest_GUID());
		data.setRequest_object(notification.getRequest_object());
		data.setResponse_system(notification.getResponse_system());
		data.setResponse_time(notification.getResponse_time());
		data.setResponse_GUID(notification.getResponse_GUID());
		data.setResponse_object(notification.getResponse_object());
		data.setResponse_message(notification.getResponse_message());
		data.setData(notification.getData());
		data.setStatus(notification.getStatus());
		data.setCREATE_ID(notification.getCREATE_ID());
		data.setCREATE_DATE(notification.getCREATE_DATE());
		data.setUPDATE_ID(notification.getUPDATE_ID());
		data.setUPDATE_DATE(notification.getUPDATE_DATE());
		data.setForm(notification.getFrom());
		return data;
	}

	protected void bindListener(TaskField data) {
		// The raw collection is cast unchecked, so an element that isn't an ITaskAnalysis fails
		// here with ClassCastException. Every analysis receives the same TaskField instance, so a
		// change made by one is seen by the ones after it.
		for(ITaskAnalysis analysis:(Collection<ITaskAnalysis>) xmppManager.getITaskAnalysis()) {
			analysis.AnalysisData(data, xmppManager.getDoTaskListener());
		}
	}

	@Override
	public void processPacket(Packet packet) {
		Log.d(LOGTAG, "NotificationPacketListener.processPacket()...");
		Log.d(LOGTAG, "packet.toXML()=" + packet.toXML());
		if (packet instanceof TaskIQ) {
			TaskIQ task = (TaskIQ) packet;
			// Only IQs whose child XML carries the dalrafen:iq:notification namespace reach the
			// handlers; other TaskIQs are dropped after logging.
			if (task.getChildElementXML().contains("dalrafen:iq:notification")) {
				bindListener(GetTaskField(task));
			}
		}
	}

}

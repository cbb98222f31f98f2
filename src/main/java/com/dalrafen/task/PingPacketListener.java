package com.dalrafen.task;

import android.util.Log;

import java.util.Map;
import java.util.Set;

import org.b.a.c.g;
import org.b.a.c.l;
import org.b.a.n;

/**
 * Handles ping IQs on the XMPP connection.
 */
public class PingPacketListener implements n {

	private XmppManager xmppManager;

	public PingPacketListener(XmppManager xmppManager) {
		this.xmppManager = xmppManager;
	}

	/**
	 * Walks the registered task analysers; the loop body is empty, so nothing happens per entry.
	 */
	private void getResult(){
		Set<Map.Entry<String,ITaskAnalysis>> s  = xmppManager.getITaskAnalysis();
		for(Map.Entry<String,ITaskAnalysis> m : s) {

		}
	}

	/**
	 * Answers a ping request with a result; a ping result triggers getResult().
	 */
	@Override
	public void processPacket(l packet) {
		Log.d("", "packet.toXML()="+packet.toXML());
		// The cast throws ClassCastException unless this listener is registered only for PingIQ
		// packets.
		PingIQ ping_now = (PingIQ) packet;
		if (ping_now.getType() == g.a) {
			PingIQ ping_Send = new PingIQ();
			// The reply is a new packet with no id copied from the request.
			ping_Send.setType(g.c);
			this.xmppManager.getConnection().a(ping_Send);
		} else if (ping_now.getType() == g.c) {
			getResult();
		}
	}
}

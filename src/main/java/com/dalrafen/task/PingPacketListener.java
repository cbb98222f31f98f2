/*
 * Replies to pings for an XmppManager and sends the reply over its connection. The reply copies
 * the request's packet ID and is addressed to the request's sender, so the peer can match it to
 * its request. IQ types other than GET and RESULT are ignored.
 */
package com.dalrafen.task;

import android.util.Log;

import java.util.Collection;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;

public class PingPacketListener implements PacketListener {

	private XmppManager xmppManager;

	public PingPacketListener(XmppManager xmppManager) {
		this.xmppManager = xmppManager;
	}

	private void getResult(){
		Collection<ITaskAnalysis> s  = xmppManager.getITaskAnalysis();
		for(ITaskAnalysis m : s) {

		}
	}

	/**
	 * Answers a ping request with a result; a ping result triggers getResult().
	 */
	@Override
	public void processPacket(Packet packet) {
		Log.d("", "packet.toXML()="+packet.toXML());
		// The unchecked cast throws ClassCastException for any other packet type, so this listener
		// needs a filter that passes only PingIQ packets.
		PingIQ ping_now = (PingIQ) packet;
		if (ping_now.getType() == IQ.Type.GET) {
			PingIQ ping_Send = new PingIQ();
			ping_Send.setPacketID(ping_now.getPacketID());
			ping_Send.setTo(ping_now.getFrom());
			ping_Send.setType(IQ.Type.RESULT);
			this.xmppManager.getConnection().sendPacket(ping_Send);
		} else if (ping_now.getType() == IQ.Type.RESULT) {
			getResult();
		}
	}
}

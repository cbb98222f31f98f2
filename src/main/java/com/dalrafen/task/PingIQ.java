package com.dalrafen.task;

import org.b.a.c.d;
import org.b.a.d.a_2;

/**
 * A ping IQ whose child element is the fixed XMPP ping element; it also acts as its own IQ
 * provider.
 */
public class PingIQ extends d implements a_2 {
	@Override
	public String getChildElementXML() {
		// The element is constant, so every ping carries the same body.
		return  (new StringBuilder("<ping xmlns='urn:xmpp:ping'/>")).toString();
	}
	@Override
	public d parseIQ(org.c.b.a_2 parser) {
		PingIQ ping = new PingIQ();
		return ping;
	}
}

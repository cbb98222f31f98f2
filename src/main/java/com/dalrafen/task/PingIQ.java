/*
 * Ping IQ that also acts as its own provider: it writes an empty urn:xmpp:ping element, and
 * parseIQ reads nothing and returns a new PingIQ.
 */
package com.dalrafen.task;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class PingIQ extends IQ implements IQProvider {
	@Override
	public String getChildElementXML() {
		return "<ping xmlns='urn:xmpp:ping'/>";
	}
	@Override
	public IQ parseIQ(XmlPullParser parser) {
		return new PingIQ();
	}
}

/*
 * Turns an incoming task stanza into a TaskIQ by walking the parser's events. The text of each
 * start tag is read, and if the tag name matches a known field name, it is stored through that
 * field's setter. Names that don't match are read and then ignored. The loop ends when it reaches
 * the closing notification tag.
 */
package com.dalrafen.task;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TaskIQProvider implements IQProvider {
	
	@Override
	public IQ parseIQ(XmlPullParser parser) throws IOException, XmlPullParserException {
		
		TaskIQ mTaskIQ = new TaskIQ();
		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				// nextText returns "" for an empty element and throws XmlPullParserException if
				// the element has child elements. It leaves the parser on the element's end tag,
				// so getName below still gives this element's name.
				String value = parser.nextText();
				if ("ID".equals(parser.getName())) {
					mTaskIQ.setId(value);
				}
				if ("ApiKey".equals(parser.getName())) {
					mTaskIQ.setApiKey(value);
				}
				if ("Type".equals(parser.getName())) {
					mTaskIQ.setTaskType(value);
				}
				if ("Request_system".equals(parser.getName())) {
					mTaskIQ.setRequest_system(value);
				}
				if ("Request_time".equals(parser.getName())) {
					mTaskIQ.setRequest_time(value);
				}
				if ("Request_GUID".equals(parser.getName())) {
					mTaskIQ.setRequest_GUID(value);
				}
				if ("Request_object".equals(parser.getName())) {
					mTaskIQ.setRequest_object(value);
				}
				if ("Response_system".equals(parser.getName())) {
					mTaskIQ.setResponse_system(value);
				}
				if ("Response_time".equals(parser.getName())) {
					mTaskIQ.setResponse_time(value);
				}
				if ("Response_GUID".equals(parser.getName())) {
					mTaskIQ.setResponse_GUID(value);
				}
				if ("Response_object".equals(parser.getName())) {
					mTaskIQ.setResponse_object(value);
				}
				if ("Response_message".equals(parser.getName())) {
					mTaskIQ.setResponse_message(value);
				}
				if ("Data".equals(parser.getName())) {
					mTaskIQ.setData(value);
				}
				if ("Status".equals(parser.getName())) {
					mTaskIQ.setStatus(value);
				}
				if ("CREATE_ID".equals(parser.getName())) {
					mTaskIQ.setCREATE_ID(value);
				}
				if ("CREATE_DATE".equals(parser.getName())) {
					mTaskIQ.setCREATE_DATE(value);
				}
				if ("UPDATE_ID".equals(parser.getName())) {
					mTaskIQ.setUPDATE_ID(value);
				}
				if ("UPDATE_DATE".equals(parser.getName())) {
					mTaskIQ.setUPDATE_DATE(value);
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				// Field elements never reach this branch, because nextText has already used up
				// their end tags. Only an enclosing end tag named notification stops the loop.
				if ("notification".equals(parser.getName())) {
					done = true;
				}
			}
		}

		// Any field with no matching element keeps its TaskIQ default.
		return mTaskIQ;
	}
}

package com.dalrafen.task;

import java.io.IOException;

import org.b.a.c.d;
import org.b.a.d.a_2;
import org.c.b.b;

/**
 * Builds a TaskIQ from the stream by reading child elements until the closing notification tag, so
 * the parser is left just past that tag.
 */
public class TaskIQProvider implements a_2 {
	
	@Override
	public d parseIQ(org.c.b.a_2 parser) throws IOException, b {
		
		String Message = parser.d();
		// Message only collects text and is never returned or read.
		Message = "" + Message;
		TaskIQ mTaskIQ = new TaskIQ();
		boolean done = false;
		// Loops only on the end of a notification element; a stream that never closes one keeps
		// this loop reading.
		while (!done) {
			int eventType = parser.j();
			String str = parser.d();
			Message += str;
			// 2 = start tag, 3 = end tag
			if (eventType == 2) {
				// Read once per start tag, before the name checks, so every matching field gets
				// this same value.
				String value = parser.i();
				// Tag names are matched case-sensitively; unknown tags are skipped and a repeated
				// tag overwrites the earlier value.
				if ("ID".equals(parser.f())) {
					mTaskIQ.setId(value);
				}
				if ("ApiKey".equals(parser.f())) {
					mTaskIQ.setApiKey(value);
				}
				if ("Type".equals(parser.f())) {
					mTaskIQ.setTaskType(value);
				}
				if ("Request_system".equals(parser.f())) {
					mTaskIQ.setRequest_system(value);
				}
				if ("Request_time".equals(parser.f())) {
					mTaskIQ.setRequest_time(value);
				}
				if ("Request_GUID".equals(parser.f())) {
					mTaskIQ.setRequest_GUID(value);
				}
				if ("Request_object".equals(parser.f())) {
					mTaskIQ.setRequest_object(value);
				}
				if ("Response_system".equals(parser.f())) {
					mTaskIQ.setResponse_system(value);
				}
				if ("Response_time".equals(parser.f())) {
					mTaskIQ.setResponse_time(value);
				}
				if ("Response_GUID".equals(parser.f())) {
					mTaskIQ.setResponse_GUID(value);
				}
				if ("Response_object".equals(parser.f())) {
					mTaskIQ.setResponse_object(value);
				}
				if ("Response_message".equals(parser.f())) {
					mTaskIQ.setResponse_message(value);
				}
				if ("Data".equals(parser.f())) {
					mTaskIQ.setData(value);
				}
				if ("Status".equals(parser.f())) {
					mTaskIQ.setStatus(value);
				}
				if ("CREATE_ID".equals(parser.f())) {
					mTaskIQ.setCREATE_ID(value);
				}
				if ("CREATE_DATE".equals(parser.f())) {
					mTaskIQ.setCREATE_DATE(value);
				}
				if ("UPDATE_ID".equals(parser.f())) {
					mTaskIQ.setUPDATE_ID(value);
				}
				if ("UPDATE_DATE".equals(parser.f())) {
					mTaskIQ.setUPDATE_DATE(value);
				}
				Message += value;
			} else if (eventType == 3) {
				if ("notification".equals(parser.f())) {
					done = true;
				}
			}
		}

		return mTaskIQ;
	}
}

package com.dalrafen.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.StringReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.mxp1.MXParser;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class TaskIQProviderTest {
	static final String TASK = "<notification xmlns=\"dalrafen:iq:notification\"><ID>7</ID><ApiKey>k</ApiKey>"
			+ "<Type>Request</Type><Data>{\"TK_ID\":\"7\",\"TK_TYPE\":\"InsertMessage\",\"EB_TASK_PARAM\":"
			+ "{\"Message\":\"sale &lt;today&gt; &amp; tomorrow\"}}</Data><Status>1</Status></notification>";

	/** Parses a notification element as Smack does: the parser stands on its start tag. */
	static TaskIQ parse(String xml) throws Exception {
		XmlPullParser parser = new MXParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		parser.setInput(new StringReader(xml + "<next/>"));
		parser.next();
		TaskIQ iq = (TaskIQ) new TaskIQProvider().parseIQ(parser);
		assertEquals("notification", parser.getName());
		return iq;
	}

	@Test
	public void notificationChildrenFillTheTaskIQ() throws Exception {
		TaskIQ iq = parse(TASK);
		assertEquals("7", iq.getId());
		assertEquals("k", iq.getApiKey());
		assertSame(TaskField.TaskType.request, iq.getTaskType());
		assertSame(TaskField.TaskStatus.doing, iq.getStatus());
		assertEquals("{\"TK_ID\":\"7\",\"TK_TYPE\":\"InsertMessage\",\"EB_TASK_PARAM\":"
				+ "{\"Message\":\"sale <today> & tomorrow\"}}", iq.getData());
	}

	@Test
	public void replyDataWithMarkupSurvivesTheStream() throws Exception {
		TaskField reply = new TaskField();
		reply.setID("7");
		reply.setStatus(TaskField.TaskStatus.done);
		reply.setData("<b>&</b>");
		XmlPullParser parser = new MXParser();
		parser.setInput(new StringReader(new TaskIQ(reply).getChildElementXML()));
		while (!(parser.next() == XmlPullParser.START_TAG && "Data".equals(parser.getName()))) {
		}
		assertEquals("<b>&</b>", parser.nextText());
	}

	@Test
	public void aStatusNameParsesAsWellAsItsCode() throws Exception {
		assertSame(TaskField.TaskStatus.done, parse(TASK.replace("<Status>1</Status>", "<Status>done</Status>")).getStatus());
	}
}

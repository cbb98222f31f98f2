package com.dalrafen.task.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dalrafen.struct.DownInfo;
import com.dalrafen.task.ITaskAnalysis;
import com.dalrafen.task.TaskField;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskAnaylysisfor2Test {
	private final List<TaskField> replies = new ArrayList<TaskField>();
	private final ITaskAnalysis.IDoTaskListener listener = new ITaskAnalysis.IDoTaskListener() {
		public boolean SendTaskInfo(TaskField taskField) {
			return SendTaskInfo(taskField, null);
		}

		public boolean SendTaskInfo(TaskField taskField, ITaskAnalysis.IListen callBack) {
			return replies.add(taskField);
		}

		public boolean SendTaskInfo(DownInfo info) {
			return false;
		}
	};

	private Boolean send(String data) {
		TaskField task = new TaskField();
		task.setData(data);
		task.setForm("cloud@127.0.0.1/cloud");
		return TaskAnaylysisfor2.getInstance().AnalysisData(task, listener);
	}

	@Test
	public void noTaskOrUnknownTypeIsLeftAlone() {
		assertNull(send("not json"));
		assertNull(send("{\"EB_TASK\":{\"TK_ID\":\"1\",\"TK_TYPE\":\"NoSuchTask\"}}"));
		assertTrue(replies.isEmpty());
	}

	@Test
	public void failingTaskRepliesErrorToItsSender() {
		assertTrue(send("{\"TK_ID\":\"9\",\"TK_TYPE\":\"UpdateApk\",\"EB_TASK_PARAM\":{}}"));
		assertEquals(1, replies.size());
		assertSame(TaskField.TaskStatus.error, replies.get(0).getStatus());
		assertEquals("9", replies.get(0).getID());
		assertEquals("cloud@127.0.0.1/cloud", replies.get(0).getForm());
	}
}

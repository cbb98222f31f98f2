package com.dalrafen.task;

import static org.junit.Assert.assertEquals;

import com.talrevan.UpdateUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskPacketListenerTest {
	@Test
	public void insertMessageTaskReachesTheScrollText() throws Exception {
		Robolectric.buildService(TaskService.class).create();
		TaskIQ task = TaskIQProviderTest.parse(TaskIQProviderTest.TASK);
		task.setFrom("cloud@127.0.0.1/cloud");
		new TaskPacketListener(XmppManager.getInstance()).processPacket(task);
		assertEquals("sale <today> & tomorrow", UpdateUI.getInstance().getMessage());
	}
}

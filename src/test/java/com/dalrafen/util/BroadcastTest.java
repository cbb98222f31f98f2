package com.dalrafen.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dalrafen.struct.DownInfo;
import com.dalrafen.task.ITaskAnalysis;
import com.dalrafen.task.TaskField;
import com.talrevan.UpdateUI;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BroadcastTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private void send(Intent intent) {
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void taskResultsReachTheServerOnlyFromASenderWithThePermission() throws Exception {
		final LinkedBlockingQueue<String> sent = new LinkedBlockingQueue<String>();
		UpdateUI.getInstance().setIDoTaskListener(new ITaskAnalysis.IDoTaskListener() {
			public boolean SendTaskInfo(TaskField task) { return sent.add(task.getID()); }
			public boolean SendTaskInfo(TaskField task, ITaskAnalysis.IListen listen) { return false; }
			public boolean SendTaskInfo(DownInfo info) { return false; }
		});
		new BroadcastRote(app, UpdateUI.getInstance()).AddBroadcastRote();
		String data = "{\"taskid\":\"%s\",\"status\":\"done\",\"task_type\":\"Volume\",\"apikey\":\"\",\"data\":\"\"}";
		send(new Intent("com.dalrafen.Broadcast.SendMsg").putExtra("data", String.format(data, "forged")));
		assertNull(sent.poll(1, TimeUnit.SECONDS));
		shadowOf(app).grantPermissions(BroadcastRote.PERMISSION); // a plugin signed as the player
		send(new Intent("com.dalrafen.Broadcast.SendMsg").putExtra("data", String.format(data, "plugin")));
		assertEquals("plugin", sent.poll(5, TimeUnit.SECONDS));
	}

	@Test
	public void aScriptRunsOnlyFromASenderWithThePermission() throws Exception {
		new BroadcastJs(app, UpdateUI.getInstance()).AddBroadcastJs();
		send(new Intent("com.dalrafen.Broadcast.RunJS").putExtra("fun", "forged()"));
		Thread.sleep(1000);
		assertEquals("", UpdateUI.getInstance().getJsFun());
		shadowOf(app).grantPermissions(BroadcastRote.PERMISSION);
		send(new Intent("com.dalrafen.Broadcast.RunJS").putExtra("fun", "show()"));
		for (int i = 0; i < 50 && !"show()".equals(UpdateUI.getInstance().getJsFun()); i++)
			Thread.sleep(100);
		assertEquals("show()", UpdateUI.getInstance().getJsFun());
	}
}

package com.dalrafen.aidl;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayServerTest {
	@Test
	public void boundCallbackReceivesEachItemAndTheEmptyStopItem() throws Exception {
		PlayServer server = Robolectric.setupService(PlayServer.class);
		IPlayAidl client = IPlayAidl.Stub.asInterface(server.onBind(new Intent()));
		final List<ProjectItem> got = new ArrayList<ProjectItem>();
		client.registerCallback(new ICallback.Stub() {
			@Override
			public void play(ProjectItem pItem) {
				got.add(pItem);
			}
		});
		ProjectItem item = new ProjectItem();
		item.setProjectId("p1");
		item.setItemName("scene1");
		client.onPlay(item);
		client.onPlay(new ProjectItem());

		assertEquals(2, got.size());
		assertEquals("scene1", got.get(0).getItemName());
		assertEquals("", got.get(1).getProjectId());
	}
}

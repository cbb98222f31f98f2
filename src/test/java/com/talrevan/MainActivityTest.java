package com.talrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dalrafen.util.AppConfig;
import com.dalrafen.util.BroadcastRote;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void firstStartCopiesTheBundledDefaultProjectAndShowsItsPage() throws Exception {
		ActivityController<MainActivity> app = StartPlayer.start(null);
		List<Integer> turning = null; // the loading view's dot images while it shows
		for (int i = 0; i < 300 && (StartPlayer.page == null || !StartPlayer.page.contains("project/default/")); i++) {
			if (app.get().loadlayout.getVisibility() == View.VISIBLE)
				turning = dots(app.get());
			StartPlayer.step(app.get());
		}
		assertNotEquals(Collections.nCopies(6, R.drawable.initdot3), turning);
		// hidden with the page: the dots stop
		assertEquals(View.GONE, app.get().loadlayout.getVisibility());
		assertNull(app.get().loadThread);
		List<Integer> stopped = dots(app.get());
		for (int i = 0; i < 3; i++)
			StartPlayer.step(app.get());
		assertEquals(stopped, dots(app.get()));

		String root = AppConfig.getInstance().getRootPath();
		assertEquals("file:///" + root + "/project/default/index.htm", StartPlayer.page);
		assertTrue(new File(root, "project/default/TaskList.config").isFile());
		assertEquals(View.VISIBLE, app.get().tv_showInfo.getVisibility());
		assertEquals(AppConfig.GetlocalVersion(app.get()), app.get().tv_showInfo.getText().toString());

		// another app, signed as the player, runs a function of the page through the RunJS broadcast
		shadowOf(app.get().getApplication()).grantPermissions(BroadcastRote.PERMISSION);
		app.get().sendBroadcast(new Intent("com.dalrafen.Broadcast.RunJS").putExtra("fun", "show()"));
		for (int i = 0; i < 50 && !"javascript:show()".equals(shadowOf(app.get().webView_Loading).getLastLoadedUrl()); i++)
			StartPlayer.step(app.get());
		assertEquals("javascript:show()", shadowOf(app.get().webView_Loading).getLastLoadedUrl());
		app.pause().stop().destroy();
	}

	@Test
	public void pageLinksOpenOnlyLocalPages() {
		MainActivity.TestWebViewClient client = new MainActivity.TestWebViewClient(null);
		String root = AppConfig.getInstance().getRootPath();
		assertTrue(client.shouldOverrideUrlLoading(null, "http://remote.example/page.htm"));
		assertFalse(client.shouldOverrideUrlLoading(null, "file:///" + root + "/project/1/p2.htm"));
		assertFalse(client.shouldOverrideUrlLoading(null, "file:///android_asset/innerweb/load_w.htm"));
	}

	private static List<Integer> dots(MainActivity activity) {
		List<Integer> images = new ArrayList<Integer>();
		for (int dot : activity.progress_dot_array)
			images.add(shadowOf(activity.findViewById(dot).getBackground()).getCreatedFromResId());
		return images;
	}
}

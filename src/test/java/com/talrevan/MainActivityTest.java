package com.talrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dalrafen.util.AppConfig;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void firstStartCopiesTheBundledDefaultProjectAndShowsItsPage() throws Exception {
		ActivityController<MainActivity> app = StartPlayer.start(null);
		for (int i = 0; i < 300 && (StartPlayer.page == null || !StartPlayer.page.contains("project/default/")); i++)
			StartPlayer.step(app.get());

		String root = AppConfig.getInstance().getRootPath();
		assertEquals("file:///" + root + "/project/default/index.htm", StartPlayer.page);
		assertTrue(new File(root, "project/default/TaskList.config").isFile());
		assertEquals(View.VISIBLE, app.get().tv_showInfo.getVisibility());
		assertEquals(AppConfig.GetlocalVersion(app.get()), app.get().tv_showInfo.getText().toString());

		// another app runs a function of the page through the RunJS broadcast
		app.get().sendBroadcast(new Intent("com.dalrafen.Broadcast.RunJS").putExtra("fun", "show()"));
		for (int i = 0; i < 50 && !"javascript:show()".equals(shadowOf(app.get().webView_Loading).getLastLoadedUrl()); i++)
			StartPlayer.step(app.get());
		assertEquals("javascript:show()", shadowOf(app.get().webView_Loading).getLastLoadedUrl());
		app.pause().stop().destroy();
	}
}

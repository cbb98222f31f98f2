package com.talrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
		app.pause().stop().destroy();
	}
}

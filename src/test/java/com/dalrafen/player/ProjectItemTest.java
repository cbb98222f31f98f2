package com.dalrafen.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.dalrafen.util.AppConfig;
import com.dalrafen.util.ScreenUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class ProjectItemTest {

	@Test
	public void overlaysTakeSizeAndPlaceFromThePage() throws Exception {
		AppConfig.getInstance().screenUtils = new ScreenUtils(Robolectric.buildActivity(Activity.class).get());
		Projects.clean();
		Projects.write("project", "4", Projects.looping(1), "a");
		Projects.file("project/4/a.html", "<html><body>"
				+ "<object id=\"videoWplObj\" data=\"video/Clips.wpl\"></object>"
				+ "<img component=\"videoWplImg\" style=\"WIDTH: 320px; HEIGHT: 180px; TOP: 10px; LEFT: 20px\">"
				+ "<div title=\"doc.pdf\"><img alt=\"BEGIN-1\" period=\"20\""
				+ " style=\"WIDTH: 400px; HEIGHT: 300px; TOP: 50px; LEFT: 60px\"></div></body></html>");
		Projects.file("project/4/video/clips.wpl",
				"<smil><body><seq><media src=\"one.mp4\"/><media src=\"two.mp4\"/></seq></body></smil>");

		ProjectProperty project = (ProjectProperty) SettingProject.getInstance().getDefaultProperties().get(0);
		ProjectItem item = (ProjectItem) project.getItems().get(0);

		String dir = Projects.root() + "/project/4/";
		assertArrayEquals(new String[] { dir + "video/one.mp4", dir + "video/two.mp4" }, item.getVideoFile());
		assertArrayEquals(new int[] { 640, 360, 40, 20 }, item.getVideoInfos());
		assertEquals(dir + "pdf/doc.pdf", item.getPdfFile());
		assertArrayEquals(new int[] { 400, 300, 60, 50, 20 }, item.getPdfInfos());
	}
}

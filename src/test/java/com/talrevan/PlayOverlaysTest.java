package com.talrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import com.dalrafen.player.Projects;
import com.dalrafen.util.AppConfig;

import io.vov.vitamio.widget.PlayVideoView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.melrodex.core.BaseDocumentView;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class PlayOverlaysTest {

	private ActivityController<MainActivity> app;

	/** One scene, a.html, shown for 600 s: no other turn takes the screen during a test. */
	private static final String A_PAGE_THAT_STAYS =
			"<Tasks><TaskList><Url>a.html</Url><StayTime>600</StayTime><ItemName>a</ItemName></TaskList></Tasks>";

	@After
	public void tearDown() {
		app.pause().stop().destroy();
		Projects.clean();
		AppConfig.getInstance().setIsFirstLaunch(true);
	}

	private void awaitPage(String path) throws Exception {
		for (int i = 0; i < 300 && (StartPlayer.page == null || !StartPlayer.page.endsWith(path)); i++)
			StartPlayer.step(app.get());
		assertTrue(StartPlayer.page, StartPlayer.page.endsWith(path));
	}

	private static View find(View view, Class<?> type) {
		if (type.isInstance(view))
			return view;
		View found = null;
		for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			found = find(((ViewGroup) view).getChildAt(i), type);
		return found;
	}

	private static void assertPlace(View view, int width, int height, int x, int y) {
		AbsoluteLayout.LayoutParams place = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
		assertEquals(View.VISIBLE, view.getVisibility());
		assertEquals(width + "x" + height + "+" + x + "+" + y,
				place.width + "x" + place.height + "+" + place.x + "+" + place.y);
	}

	@Test
	public void thePagesVideoPlaylistAndPdfShowAtTheItemsSizeAndPlaceAndAStreamFromThePageToo() throws Exception {
		Projects.clean();
		Projects.write("project", "4", Projects.looping(1), "a");
		Projects.file("project/4/TaskList.config", A_PAGE_THAT_STAYS);
		Projects.file("project/4/a.html", "<html><body>"
				+ "<object id=\"videoWplObj\" data=\"video/Clips.wpl\"></object>"
				+ "<img component=\"videoWplImg\" style=\"WIDTH: 320px; HEIGHT: 180px; TOP: 10px; LEFT: 20px\">"
				+ "<div title=\"doc.pdf\"><img alt=\"BEGIN-1\" period=\"20\""
				+ " style=\"WIDTH: 400px; HEIGHT: 300px; TOP: 50px; LEFT: 60px\"></div></body></html>");
		Projects.file("project/4/video/clips.wpl",
				"<smil><body><seq><media src=\"one.mp4\"/><media src=\"two.mp4\"/></seq></body></smil>");
		Projects.file("project/4/video/one.mp4", "");
		Projects.file("project/4/video/two.mp4", "");
		Projects.file("project/4/pdf/doc.pdf", "");
		app = StartPlayer.start(null);
		awaitPage("/project/4/a.html");
		MainActivity player = app.get();

		String videos = Projects.root() + "/project/4/video/";
		assertPlace(player.videoview, 640, 360, 40, 20);
		assertEquals(videos + "one.mp4", player.getUpdateUI().getCurVideoFile());
		for (String next : new String[] { "two.mp4", "one.mp4", "two.mp4" }) {
			shadowOf(player.videoview).getOnCompletionListener().onCompletion(null);
			assertEquals(videos + next, player.getUpdateUI().getCurVideoFile());
		}
		assertPlace(find(player.getWindow().getDecorView(), BaseDocumentView.class), 400, 300, 60, 50);

		assertSame(player, shadowOf(player.webView_Loading).getJavascriptInterface("android"));
		player.StreamPlay("rtsp://127.0.0.1/live", 320, 240, 10, 20);
		StartPlayer.step(player);
		assertPlace(find(player.getWindow().getDecorView(), PlayVideoView.class), 320, 240, 10, 20);
	}

	@Test
	public void aTouchPlaysTheInteractiveProjectForItsInteractTime() throws Exception {
		Projects.clean();
		Projects.write("project", "1", Projects.looping(1), "a");
		// the default page stays, so its next turn can't take the shared item before the touch page loads
		Projects.file("project/1/TaskList.config", A_PAGE_THAT_STAYS);
		Projects.write("web", "5", Projects.looping(1) + "<interactTime>2</interactTime>", "touch");
		app = StartPlayer.start(null);
		awaitPage("/project/1/a.html");
		for (int i = 0; i < 300 && AppConfig.getInstance().getActiveList().size() == 0; i++)
			StartPlayer.step(app.get());

		long now = SystemClock.uptimeMillis();
		app.get().onTouch(app.get().webView_Loading, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		awaitPage("/web/5/touch.html");
		awaitPage("/project/1/a.html");
	}
}

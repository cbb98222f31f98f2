package com.talrevan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dalrafen.aidl.PlayServer;
import com.dalrafen.task.TaskService;
import com.dalrafen.video.VideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.stream.Stream;

import io.vov.vitamio.widget.PlayVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.melrodex.core.BaseDocumentView;
import org.melrodex.core.settings.SettingsManager;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The start command (see README): starts the player under Robolectric, with the folder given as
 * -Dsdcard copied in as the SD card's content (and the folder given as -Dusb mounted as a USB stick), runs it for -Dseconds (20), prints what the screen
 * shows whenever it changes and saves target/start-screen.png.
 */
@RunWith(StartPlayer.Runner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class StartPlayer {

	/** Draws the screenshot with Robolectric's native graphics where they exist (not on Linux on Arm). */
	public static class Runner extends RobolectricTestRunner {
		static {
			if (!(System.getProperty("os.name").equals("Linux") && System.getProperty("os.arch").equals("aarch64")))
				System.setProperty("robolectric.graphicsMode", System.getProperty("robolectric.graphicsMode", "NATIVE"));
		}

		public Runner(Class<?> testClass) throws InitializationError {
			super(testClass);
		}
	}

	/** The task service the host runs for the app. */
	private static ServiceController<TaskService> taskService;

	/** The page the host's browser engine has last told the app about. */
	static String page;

	@Test
	public void start() throws Exception {
		ActivityController<MainActivity> app = start(System.getProperty("sdcard"));
		if (System.getProperty("usb") != null) // a USB stick's folder, mounted once the player runs
			app.get().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, android.net.Uri.fromFile(new File(System.getProperty("usb")))));
		String shown = "";
		for (long t = 0; t < Integer.getInteger("seconds", 20) * 1000L; t += 100) {
			step(app.get());
			String now = screen(app.get());
			if (!now.equals(shown))
				System.out.println(String.format("[%5.1f s]%n%s", t / 1000.0, now));
			shown = now;
		}
		screenshot(app.get(), new File("target/start-screen.png"));
		app.pause().stop().destroy();
	}

	/** Copies the SD card's content in, binds the app's services and starts the launcher. */
	public static ActivityController<MainActivity> start(String sdcard) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device's SD card
		if (sdcard != null)
			copy(new File(sdcard).toPath(), Environment.getExternalStorageDirectory().toPath());
		Application host = RuntimeEnvironment.getApplication();
		Intent bind = new Intent(host, PlayServer.class);
		shadowOf(host).setComponentNameAndServiceForBindServiceForIntent(bind,
				bind.getComponent(), Robolectric.setupService(PlayServer.class).onBind(bind));
		page = null;
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	/** Runs the app's threads and main looper for 0.1 s. */
	public static void step(MainActivity activity) throws InterruptedException {
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// the host's service manager: stops and starts the task service as the app asks
		Application host = RuntimeEnvironment.getApplication();
		if (shadowOf(host).getNextStoppedService() != null && taskService != null) {
			taskService.destroy();
			taskService = null;
		}
		Intent started = shadowOf(host).getNextStartedService();
		if (started != null && taskService == null && TaskService.class.getName().equals(started.getComponent().getClassName()))
			taskService = Robolectric.buildService(TaskService.class, started).create().startCommand(0, 1);
		// the host's browser engine: tells the page's client when a new page has loaded
		WebView web = activity.webView_Loading;
		String url = shadowOf(web).getLastLoadedUrl();
		if (url != null && !url.equals(page) && !url.startsWith("javascript:")) {
			page = url;
			shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
			shadowOf(web).getWebViewClient().onPageFinished(web, url);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** One line for each visible view that shows content. */
	static String screen(MainActivity activity) {
		StringBuilder out = new StringBuilder();
		describe(activity.getWindow().getDecorView(), activity.getUpdateUI(), out);
		return out.toString();
	}

	private static void describe(View v, UpdateUI ui, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		boolean sized = v.getWidth() > 0 && v.getHeight() > 0;
		if (v instanceof WebView)
			out.append("  page:    ").append(page).append('\n');
		else if (v instanceof VideoView && sized)
			out.append("  video:   ").append(ui.getCurVideoFile()).append('\n');
		else if (v instanceof BaseDocumentView && sized)
			out.append("  pdf:     ").append(SettingsManager.getBookSettings().fileName).append('\n');
		else if (v instanceof PlayVideoView && sized && ui.getStreamData() != null)
			out.append("  stream:  ").append(ui.getStreamData().url).append('\n');
		else if (v instanceof ScrollTextView && !ui.getMessage().equals(""))
			out.append("  marquee: ").append(ui.getMessage()).append('\n');
		else if (v.getId() == R.id.textShowInfo)
			out.append("  info:    ").append(((android.widget.TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup && !(v instanceof PlayVideoView))
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				describe(((ViewGroup) v).getChildAt(i), ui, out);
	}

	static void screenshot(MainActivity activity, File png) throws IOException {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1),
				Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + png.getAbsolutePath());
	}

	private static void copy(Path from, Path to) throws IOException {
		try (Stream<Path> files = Files.walk(from)) {
			for (Path f : (Iterable<Path>) files::iterator) {
				Path target = to.resolve(from.relativize(f).toString());
				if (Files.isDirectory(f))
					Files.createDirectories(target);
				else
					Files.copy(f, target);
			}
		}
	}
}
